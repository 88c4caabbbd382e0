// Stand-in for the game server (stubs/), which is a host program and not rebuilt: it loads the
// plug-in from plugin.yml, enables it, reads console lines (player actions and typed commands),
// prints what each sender and each Spoutcraft client is sent, and disables the plug-in at the end.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.event.spout.SpoutCraftEnableEvent;
import org.getspout.spoutapi.player.SkyManager;
import org.getspout.spoutapi.player.SpoutPlayer;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, SkyManager {
    /** The server's log, which plug-ins write to; its lines are printed as they are. */
    private static final Logger LOG = Logger.getLogger("Minecraft");

    static {
        LOG.setUseParentHandlers(false);
        LOG.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                // Only the bare message is printed, without time, level or filled-in {0}
                // parameters, unlike the real server's log.
                System.out.println(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        });
    }

    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Map<String, Client> players = new HashMap<String, Client>();
    /** The permission nodes that plugin.yml gives every player (default: true). */
    private final Set<String> defaultPermissions = new HashSet<String>();
    private final Sender console = new Sender("console", true);
    private final JavaPlugin plugin;

    /** Loads the plug-in named by plugin.yml with its data folder under plugins/, and enables it. */
    @SuppressWarnings("unchecked")
    public StandInServer(File folder) throws ReflectiveOperationException, IOException {
        Bukkit.setServer(this);
        SpoutManager.setSkyManager(this);
        Map<String, Object> yml;
        try (InputStream in = StandInServer.class.getResourceAsStream("/plugin.yml")) {
            yml = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) yml.get("permissions");
        for (Map.Entry<String, Map<String, Object>> entry : permissions.entrySet()) {
            // Only nodes with default: true count here, and an op or the console holds every node,
            // even one marked false; in Bukkit an op lacks false nodes and a non-op gets not op
            // nodes.
            if (Boolean.TRUE.equals(entry.getValue().get("default")))
                defaultPermissions.add(entry.getKey());
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml);
        plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.initialize(this, description, new File(folder, "plugins/" + description.getName()));
        pluginManager.addPlugin(description.getName(), plugin);
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        new StandInServer(new File(".")).run(new BufferedReader(new InputStreamReader(System.in)));
    }

    /** Handles lines until "stop" or the end of input, then disables the plug-in. */
    public void run(BufferedReader in) throws IOException {
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop"))
            handle(line);
        plugin.onDisable();
    }

    public void handle(String line) {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
        case "":
            return;
        case "world":
            worlds.put(words[1], new World(words[1], World.Environment.valueOf(words[2].toUpperCase())));
            return;
        case "join":
            if (world(words[2]) != null) {
                // No join event is fired, and rejoining under a taken name leaves the earlier
                // Client in its world's player list, unlike a real server.
                Client player = new Client(words[1], words.length > 3 && words[3].equals("op"));
                players.put(player.getName(), player);
                player.moveTo(world(words[2]));
            }
            return;
        case "teleport":
        case "portal":
        case "respawn":
            Client player = player(words[1]);
            World to = world(words[2]);
            if (player != null && to != null) {
                Location from = new Location(player.getWorld());
                if (words[0].equals("teleport"))
                    pluginManager.callEvent(new PlayerTeleportEvent(player, from, new Location(to)));
                else if (words[0].equals("portal"))
                    pluginManager.callEvent(new PlayerPortalEvent(player, from, new Location(to)));
                else
                    pluginManager.callEvent(new PlayerRespawnEvent(player, new Location(to)));
                // The move happens whatever the listeners did, because these stub events cannot be
                // cancelled or redirected; in Bukkit a cancelled teleport keeps the player in
                // place.
                player.moveTo(to);
            }
            return;
        case "spoutcraft":
            if (player(words[1]) != null)
                pluginManager.callEvent(new SpoutCraftEnableEvent(player(words[1])));
            return;
        default:
            if (words[0].startsWith("/"))
                command(console, words, 0);
            else if (words.length > 1 && words[1].startsWith("/")) {
                if (player(words[0]) != null)
                    command(player(words[0]), words, 1);
            }
            else
                System.out.println("unknown line: " + line);
        }
    }

    /** Hands a typed command to its executor, and sends the usage when onCommand returns false. */
    private void command(CommandSender sender, String[] words, int at) {
        String label = words[at].substring(1);
        Command command = plugin.getCommand(label);
        // A declared command with no executor set counts as unknown here, while Bukkit falls back
        // to the plug-in's own onCommand; labels also match only exactly, without Bukkit's
        // lowercasing and aliases.
        if (command == null || command.getExecutor() == null) {
            System.out.println("unknown command: " + label);
            return;
        }
        String[] args = Arrays.copyOfRange(words, at + 1, words.length);
        if (!command.getExecutor().onCommand(sender, command, label, args)) {
            for (String usage : command.getUsage().split("\n"))
                sender.sendMessage(usage.replace("<command>", label));
        }
    }

    private Client player(String name) {
        if (!players.containsKey(name))
            System.out.println("unknown player: " + name);
        return players.get(name);
    }

    private World world(String name) {
        if (!worlds.containsKey(name))
            System.out.println("unknown world: " + name);
        return worlds.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public List<World> getWorlds() {
        return new ArrayList<World>(worlds.values());
    }

    @Override
    public World getWorld(String name) {
        return worlds.get(name);
    }

    @Override
    public void setMoonTextureUrl(SpoutPlayer player, String url) {
        ((Client) player).receive("moon: " + url);
    }

    @Override
    public void setSunTextureUrl(SpoutPlayer player, String url) {
        ((Client) player).receive("sun: " + url);
    }

    /** The console, or a player: every message it is sent is printed as [name] message. */
    private class Sender implements CommandSender {
        private final String name;
        private final boolean op;

        Sender(String _name, boolean _op) {
            name = _name;
            op = _op;
        }

        public String getName() {
            return name;
        }

        @Override
        public void sendMessage(String message) {
            receive(message);
        }

        @Override
        public boolean hasPermission(String node) {
            return op || defaultPermissions.contains(node);
        }

        void receive(String text) {
            System.out.println(String.format("[%s] %s", name, text));
        }
    }

    /** A player with a Spoutcraft client, in one world at a time. */
    private class Client extends Sender implements SpoutPlayer {
        private World world;

        Client(String name, boolean op) {
            super(name, op);
        }

        @Override
        public World getWorld() {
            return world;
        }

        void moveTo(World to) {
            if (world != null)
                world.getPlayers().remove(this);
            world = to;
            to.getPlayers().add(this);
        }

        @Override
        public void setTexturePack(String url) {
            receive("texture pack: " + url);
        }

        @Override
        public void resetTexturePack() {
            receive("texture pack reset");
        }
    }
}
