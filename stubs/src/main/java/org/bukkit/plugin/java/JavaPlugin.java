// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.util.config.Configuration;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginDescriptionFile description;
    private File dataFolder;
    private Configuration configuration;
    private final Map<String, Command> commands = new HashMap<String, Command>();

    /** Called by the server that loads the plug-in, before onEnable. */
    @SuppressWarnings("unchecked")
    public void initialize(Server _server, PluginDescriptionFile _description, File _dataFolder) {
        server = _server;
        description = _description;
        dataFolder = _dataFolder;
        // A plugin.yml with no commands entry gives null here and a NullPointerException in this
        // stub, whereas Bukkit loads such a plug-in with no commands.
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) description.getCommands();
        for (Map.Entry<String, Map<String, Object>> entry : declared.entrySet())
            commands.put(entry.getKey(), new Command((String) entry.getValue().get("usage")));
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() {
        return server;
    }

    /** The data folder's config.yml, loaded on first use. */
    public Configuration getConfiguration() {
        if (configuration == null) {
            configuration = new Configuration(new File(dataFolder, "config.yml"));
            configuration.load();
        }
        return configuration;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginDescriptionFile getDescription() {
        return description;
    }

    public Command getCommand(String name) {
        return commands.get(name);
    }
}
