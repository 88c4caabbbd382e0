// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.event.player;

import org.bukkit.event.Listener;

public class PlayerListener implements Listener {
    public void onPlayerPortal(PlayerPortalEvent event) {
    }

    public void onPlayerRespawn(PlayerRespawnEvent event) {
    }

    public void onPlayerTeleport(PlayerTeleportEvent event) {
    }
}
