/*
 * Main plugin class that owns the configuration-backed settings hierarchy and the per-player
 * preferences, and pushes texture settings to players. onEnable rewrites older config layouts,
 * creates the global settings, registers the player and Spout listeners, and binds command
 * executors from the plugin description. World settings, environment settings and player
 * preferences are created lazily and cached in maps. The listeners push the destination world's
 * settings when a player changes world by portal or teleport, respawns, or enables the Spout
 * client, and onDisable saves the configuration and every cached preference file.
 */
package jalriria.textile;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.config.Configuration;
import org.getspout.spoutapi.event.spout.SpoutCraftEnableEvent;
import org.getspout.spoutapi.event.spout.SpoutListener;

public class TextilePlugin extends JavaPlugin
{
	private static final String PLUGIN_NAME = "Textile";
	
	private Logger log = Logger.getLogger("Minecraft");
	
	/**
	 * Entries are created on first lookup and keyed by the player's name or the World object, so a
	 * player who rejoins keeps one entry. Nothing in this class removes them.
	 */
	private final Map<String, PlayerPreferences> playerPreferences = new HashMap<String, PlayerPreferences>(); 
	private final Map<World, WorldSettings> worldSettings = new HashMap<World, WorldSettings>();
	/**
	 * Environment entries are created on demand by getSettings(World.Environment), which
	 * WorldSettings.getFallback calls during lookups.
	 */
	private final Map<World.Environment, TextileSettings> environmentSettings = new HashMap<World.Environment, TextileSettings>();
	private TextileSettings globalSettings;
	
	private final PlayerListener playerListener = new PlayerListener() {
		@Override
		public void onPlayerPortal(PlayerPortalEvent event)
		{
			World from = event.getFrom().getWorld();
			World to = event.getTo().getWorld();
			
			// Portal and teleport events inside one world push nothing; only a change of world
			// pushes the destination world's settings.
			if (from != to)
				getSettings(to).pushSettings(event.getPlayer());
		}
		
		@Override
		public void onPlayerRespawn(PlayerRespawnEvent event)
		{
			getSettings(event.getRespawnLocation().getWorld())
				.pushSettings(event.getPlayer());
		}
		
		@Override
		public void onPlayerTeleport(PlayerTeleportEvent event)
		{
			World from = event.getFrom().getWorld();
			World to = event.getTo().getWorld();
			
			if (from != to)
				getSettings(to).pushSettings(event.getPlayer());
		}
	};
	
	private final SpoutListener spoutListener = new SpoutListener() {
		@Override
		public void onSpoutCraftEnable(SpoutCraftEnableEvent event)
		{
			getSettings(event.getPlayer().getWorld())
				.pushSettings(event.getPlayer());
		}
	};
	
	@Override
	public void onEnable()
	{		
		// Migration runs before GlobalSettings is built, so later reads find the new key layout.
		migrateSettings();
		globalSettings = new GlobalSettings(getConfiguration());
		
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvent(Event.Type.PLAYER_PORTAL, playerListener, Event.Priority.Monitor, this);
		pm.registerEvent(Event.Type.PLAYER_RESPAWN, playerListener, Event.Priority.Monitor, this);
		pm.registerEvent(Event.Type.PLAYER_TELEPORT, playerListener, Event.Priority.Monitor, this);
		// Spout events arrive as custom events, so the Spout listener is registered under
		// CUSTOM_EVENT; Monitor priority means these handlers only observe outcomes.
		pm.registerEvent(Event.Type.CUSTOM_EVENT, spoutListener, Event.Priority.Monitor, this);
		
		CommandHandler.registerCommands(this);
		
		log.info(String.format("[%s] enabled", PLUGIN_NAME));
	}
	 
	@Override
	public void onDisable()
	{
		getConfiguration().save();
		
		for (PlayerPreferences prefs : playerPreferences.values())
			prefs.save();
		
		log.info(String.format("[%s] disabled", PLUGIN_NAME));
	}
	
	public static TextilePlugin getInstance()
	{
		// Looks the instance up by name through the plugin manager, so this works only once Bukkit
		// has loaded this plugin under the name Textile.
		return (TextilePlugin) Bukkit.getServer().getPluginManager().getPlugin(PLUGIN_NAME);
	}
	
	public WorldSettings getSettings(World world)
	{
		WorldSettings settings;
		
		if (worldSettings.containsKey(world)) {
			settings = worldSettings.get(world);
		} else {
			settings = new WorldSettings(world, getConfiguration());
			worldSettings.put(world, settings);
		}
		
		return settings;
	}
	
	public TextileSettings getSettings(World.Environment environment)
	{
		TextileSettings settings;
		
		if (environmentSettings.containsKey(environment)) {
			settings = environmentSettings.get(environment);
		} else {
			settings = new EnvironmentSettings(environment, getConfiguration());
			environmentSettings.put(environment, settings);
		}
		
		return settings;
	}
	
	public TextileSettings getGlobalSettings()
	{
		return globalSettings;
	}
	
	public PlayerPreferences getPlayerPreferences(Player player)
	{
		PlayerPreferences prefs;
		
		if (playerPreferences.containsKey(player.getName())) {
			prefs = playerPreferences.get(player.getName());
		} else {
			prefs = new PlayerPreferences(player);
			playerPreferences.put(player.getName(), prefs);
		}
		
		return prefs;
	}
	
	public boolean isOptIn()
	{
		// A missing opt-in key defaults to false, so players are enabled unless they turn Textile
		// off themselves.
		return getConfiguration().getBoolean("opt-in", false);
	}
	
	private void migrateSettings()
	{
		Configuration config = getConfiguration();
		
		// convert old settings
		migrateSettings(config, "environments");
		migrateSettings(config, "worlds");
		
		// convert global default texturepack
		String globalTexturePack = config.getString("default");
		if (globalTexturePack != null) {
			config.removeProperty("default");
			config.setProperty("global.texturepack", globalTexturePack);
		}
		
		config.save();
	}
	
	@SuppressWarnings("unchecked")
	private void migrateSettings(Configuration config, String key)
	{
		// Rewrites legacy entries: a bare string such as worlds.foo: pack.zip is replaced through
		// setValue with a map, giving worlds.foo.texturepack: pack.zip. Entries that are already
		// maps are left as they are.
		Map<String, Object> mapping = (Map<String, Object>) config.getProperty(key);
		if (mapping == null)
			return;
		
		for (Map.Entry<String, Object> entry : mapping.entrySet()) {
			Object value = entry.getValue();
			
			if (value instanceof String) {
				Map<String, Object> newValue = new HashMap<String, Object>(); 
				newValue.put("texturepack", value);
				entry.setValue(newValue);
			}			
		}
	}
}
