/*
 * Top of the settings chain: keys live under global.<property> and there is no fallback, and a
 * push reaches every loaded world so that each one applies its own resolved values.
 */
package jalriria.textile;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.util.config.Configuration;

public class GlobalSettings extends TextileSettings
{
	GlobalSettings(Configuration config)
	{
		super(config);
	}

	@Override
	protected String getPropertyKey(String propertyName)
	{
		return String.format("global.%s", propertyName);
	}
	
	@Override
	public TextileSettings getFallback()
	{
		return null;
	}
	
	@Override
	public void pushSettings()
	{
		TextilePlugin textile = TextilePlugin.getInstance();
		
		for (World world : Bukkit.getServer().getWorlds())
			textile.getSettings(world).pushSettings();
	}
}
