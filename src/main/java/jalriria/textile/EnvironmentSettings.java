/*
 * Settings for one world environment type, stored under environments.<environment in lower
 * case>.<property>, which fall back to the global settings when a value is unset.
 */
package jalriria.textile;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.util.config.Configuration;

public class EnvironmentSettings extends TextileSettings
{
	private final World.Environment environment;
	
	EnvironmentSettings(World.Environment _environment, Configuration config)
	{
		super(config);
		environment = _environment;
	}

	@Override
	protected String getPropertyKey(String propertyName)
	{
		return String.format("environments.%s.%s", environment.toString().toLowerCase(), propertyName);
	}
	
	@Override
	public TextileSettings getFallback()
	{
		// Environment values fall back to the global ones.
		return TextilePlugin.getInstance().getGlobalSettings();
	}
	
	@Override
	public void pushSettings()
	{
		TextilePlugin textile = TextilePlugin.getInstance();
		
		// The push goes through each matching world's own settings, so world-level values still
		// take precedence over the changed environment value.
		for (World world : Bukkit.getServer().getWorlds()) {
			if (world.getEnvironment() == environment)
				textile.getSettings(world).pushSettings();
		}
	}
}
