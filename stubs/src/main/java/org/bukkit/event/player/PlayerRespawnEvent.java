// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {
    private final Location respawnLocation;

    public PlayerRespawnEvent(Player player, Location _respawnLocation) {
        super(Type.PLAYER_RESPAWN, player);
        respawnLocation = _respawnLocation;
    }

    public Location getRespawnLocation() {
        return respawnLocation;
    }
}
