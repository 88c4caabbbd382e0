// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    String getName();
    World getWorld();
}
