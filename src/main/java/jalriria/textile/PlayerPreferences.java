/*
 * Per-player preferences kept in a YAML file at players/<name>.yml under the plugin's data folder
 * and loaded on construction. Keys are accepted under any alias of a Key constant, in any letter
 * case, and stored under the first alias; every set writes the file at once. isTextileEnabled
 * resolves the ENABLED preference and uses the plugin's opt-in flag when the player has never set
 * it.
 */
package jalriria.textile;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.util.config.Configuration;

public class PlayerPreferences
{
	public enum Key
	{
		ENABLED("enable-textile", "enable", "enabled");
		
		private static final Map<String, Key> byName = new HashMap<String, Key>();
		
		static {
			for (Key key : Key.values()) {
				for (String alias : key.names)
					byName.put(alias, key);
			}
		}
		
		private Key(String... _names) { names = _names; }
		@Override public String toString() { return names[0]; }
		public static Key byName(String name) { return byName.get(name.toLowerCase()); }
		
		private final String[] names;
	}
	
	final Configuration prefs;
	
	public PlayerPreferences(Player player)
	{
		TextilePlugin plugin = TextilePlugin.getInstance();
		String filePath = String.format("%s/players/%s.yml", plugin.getDataFolder(), player.getName());
		
		prefs = new Configuration(new File(filePath));
		load();
	}
	
	public void load()
	{
		prefs.load();
	}
	
	public void save()
	{
		prefs.save();
	}
	
	public boolean isValidKey(String key)
	{
		return Key.byName(key) != null;
	}
	
	public Object getProperty(String key) throws IllegalArgumentException
	{
		Key realKey = Key.byName(key);
		
		if (realKey == null)
			throw new IllegalArgumentException(String.format("invalid preference key: %s", key));
		
		return getProperty(realKey);
	}
	
	public Object getProperty(Key key)
	{
		return prefs.getProperty(key.toString());
	}
	
	public void setProperty(String key, Object value) throws IllegalArgumentException
	{
		Key realKey = Key.byName(key);
		
		if (realKey == null)
			throw new IllegalArgumentException(String.format("invalid preference key: %s", key));
		
		setProperty(realKey, value);
	}
	
	public void setProperty(Key key, Object value)
	{
		prefs.setProperty(key.toString(), value);
		prefs.save();
	}
	
	public boolean isTextileEnabled()
	{
		Object value = getProperty(Key.ENABLED);
		
		if (value == null)
			return !TextilePlugin.getInstance().isOptIn();
		
		return (value instanceof Boolean) ? ((Boolean) value).booleanValue() : true; // non-boolean values count as enabled
	}
	
	public void setTextileEnabled(boolean flag)
	{
		setProperty(Key.ENABLED, flag);
	}
}
