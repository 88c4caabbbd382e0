// Stand-in for the Spout server API (stubs/): only the members that the plug-in and the stand-in server call.
package org.getspout.spoutapi.player;

import org.bukkit.entity.Player;

public interface SpoutPlayer extends Player {
    void setTexturePack(String url);
    void resetTexturePack();
}
