/*
 * Settings for a single world, stored under worlds.<name>.<property> and resolved through the
 * environment and then the global settings. pushSettings sends the resolved texture pack and sun
 * and moon textures through Spout, to one player or to every player in the world.
 */
package jalriria.textile;

import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.util.config.Configuration;
import org.getspout.spoutapi.SpoutManager;
import org.getspout.spoutapi.player.SkyManager;
import org.getspout.spoutapi.player.SpoutPlayer;

public class WorldSettings extends TextileSettings
{
	private final World world;

	WorldSettings(World _world, Configuration config)
	{
		super(config);
		world = _world;
	}

	@Override
	protected String getPropertyKey(String propertyName)
	{
		// Replacing dots keeps a name like my.world from splitting into nested keys, since dots
		// separate path levels.
		return String.format("worlds.%s.%s", world.getName().replace(".", "_"), propertyName);
	}
	
	@Override
	public TextileSettings getFallback()
	{
		// Lookup order is world, then environment, then global.
		return TextilePlugin.getInstance().getSettings(world.getEnvironment());
	}
	
	public void pushSettings(Player player)
	{
		// Players who have disabled Textile receive nothing and keep whatever textures they
		// already have.
		if (TextilePlugin.getInstance().getPlayerPreferences(player).isTextileEnabled()) {
			SpoutPlayer spoutPlayer = SpoutManager.getPlayer(player);
			SkyManager sky = SpoutManager.getSkyManager();

			String texturePack = getTexturePack();
			
			if (texturePack != null)
				spoutPlayer.setTexturePack(texturePack);
			else
				spoutPlayer.resetTexturePack();
			
			sky.setMoonTextureUrl(spoutPlayer, getMoonTexture());
			sky.setSunTextureUrl(spoutPlayer, getSunTexture());
		}
	}
	
	@Override
	public void pushSettings()
	{
		for (Player player : world.getPlayers())
			pushSettings(player);
	}
}
