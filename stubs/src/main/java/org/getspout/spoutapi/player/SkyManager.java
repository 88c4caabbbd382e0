// Stand-in for the Spout server API (stubs/): only the members that the plug-in and the stand-in server call.
package org.getspout.spoutapi.player;

public interface SkyManager {
    void setMoonTextureUrl(SpoutPlayer player, String url);
    void setSunTextureUrl(SpoutPlayer player, String url);
}
