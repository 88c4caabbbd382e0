// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit;

public class Location {
    private final World world;

    public Location(World _world) {
        world = _world;
    }

    public World getWorld() {
        return world;
    }
}
