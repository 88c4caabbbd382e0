// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.plugin;

import java.util.Map;

/** A plug-in's plugin.yml, as loaded from YAML. */
public class PluginDescriptionFile {
    private final Map<String, Object> description;

    public PluginDescriptionFile(Map<String, Object> _description) {
        description = _description;
    }

    public String getName() {
        return (String) description.get("name");
    }

    public String getMain() {
        return (String) description.get("main");
    }

    /** The commands entry: command name to its map of description, usage and other keys. */
    public Object getCommands() {
        return description.get("commands");
    }
}
