// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);
    boolean hasPermission(String node);
}
