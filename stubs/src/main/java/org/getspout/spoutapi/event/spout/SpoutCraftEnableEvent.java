// Stand-in for the Spout server API (stubs/): only the members that the plug-in and the stand-in server call.
package org.getspout.spoutapi.event.spout;

import org.bukkit.event.Event;
import org.getspout.spoutapi.player.SpoutPlayer;

/** Sent when a player's Spoutcraft client is ready, as a custom event. */
public class SpoutCraftEnableEvent extends Event {
    private final SpoutPlayer player;

    public SpoutCraftEnableEvent(SpoutPlayer _player) {
        super(Type.CUSTOM_EVENT);
        player = _player;
    }

    public SpoutPlayer getPlayer() {
        return player;
    }
}
