// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerTeleportEvent extends PlayerEvent {
    private final Location from;
    private final Location to;

    public PlayerTeleportEvent(Player player, Location _from, Location _to) {
        this(Type.PLAYER_TELEPORT, player, _from, _to);
    }

    protected PlayerTeleportEvent(Type type, Player player, Location _from, Location _to) {
        super(type, player);
        from = _from;
        to = _to;
    }

    public Location getFrom() {
        return from;
    }

    public Location getTo() {
        return to;
    }
}
