// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class World {
    public enum Environment { NORMAL, NETHER, SKYLANDS }

    private final String name;
    private final Environment environment;
    private final List<Player> players = new ArrayList<Player>();

    public World(String _name, Environment _environment) {
        name = _name;
        environment = _environment;
    }

    public String getName() {
        return name;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /** The players in this world now; the server moves them in and out. */
    public List<Player> getPlayers() {
        return players;
    }
}
