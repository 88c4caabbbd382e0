// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.command;

/** A command that plugin.yml declares, with its usage line and the executor that handles it. */
public class Command {
    private final String usage;
    private CommandExecutor executor;

    public Command(String _usage) {
        usage = _usage;
    }

    public String getUsage() {
        return usage;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(CommandExecutor _executor) {
        executor = _executor;
    }
}
