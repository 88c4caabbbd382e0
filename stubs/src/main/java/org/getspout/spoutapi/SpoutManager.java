// Stand-in for the Spout server API (stubs/): only the members that the plug-in and the stand-in server call.
package org.getspout.spoutapi;

import org.bukkit.entity.Player;
import org.getspout.spoutapi.player.SkyManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public final class SpoutManager {
    private static SkyManager skyManager;

    /** Every player of the stand-in server has a Spoutcraft client. */
    public static SpoutPlayer getPlayer(Player player) {
        return (SpoutPlayer) player;
    }

    public static SkyManager getSkyManager() {
        return skyManager;
    }

    public static void setSkyManager(SkyManager _skyManager) {
        skyManager = _skyManager;
    }
}
