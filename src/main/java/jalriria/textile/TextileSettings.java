package jalriria.textile;

import org.bukkit.util.config.Configuration;

/**
 * One level of settings: global, environment or world. Each level maps property names to config
 * keys and defers unset values to getFallback, which may be null at the top.
 */
public abstract class TextileSettings
{
	private final Configuration config;
	
	protected abstract String getPropertyKey(String propertyName);
	public abstract void pushSettings();
	public abstract TextileSettings getFallback();
	
	protected TextileSettings(Configuration _config)
	{
		config = _config;
	}
	
	/**
	 * Retrieve a property of any allowable type, recursing through parent settings if the
	 * property is not explicitly set on this one.
	 * 
	 * @param propertyName
	 * @return the property
	 */
	protected Object getProperty(String propertyName)
	{
		// A null value means the property is unset at this level, so lookup moves up the chain.
		Object value = config.getProperty(getPropertyKey(propertyName));
		
		if (value != null)
			return value;
		
		TextileSettings fallback = getFallback();
		return (fallback != null) ? fallback.getProperty(propertyName) : null;
	}
	
	/**
	 * Retrieve a property of type String, recursing through parent settings if the property
	 * is not explicitly set on this one.
	 * 
	 * @param propertyName
	 * @return the property
	 */
	private String getString(String propertyName)
	{
		String value = config.getString(getPropertyKey(propertyName));
		
		if (value != null)
			return value;
		
		TextileSettings fallback = getFallback();
		return (fallback != null) ? fallback.getString(propertyName) : null;
	}
	
	/**
	 * A null value removes the key, so this level falls back to its parent again.
	 */
	private void setProperty(String propertyName, Object value)
	{
		String key = getPropertyKey(propertyName);
		
		if (value != null)
			config.setProperty(key, value);
		else
			config.removeProperty(key);
		
		// Affected players are updated first, then the whole config file is saved on every change.
		pushSettings();
		config.save();
	}
	
	public String getTexturePack()
	{
		return getString("texturepack");
	}
	 
	public void setTexturePack(String texturePack)
	{
		setProperty("texturepack", texturePack);
	}
	
	public String getMoonTexture()
	{
		return getString("moon");
	}
	
	public void setMoonTexture(String uri)
	{
		setProperty("moon", uri);
	}
	
	public String getSunTexture()
	{
		return getString("sun");
	}
	
	public void setSunTexture(String uri)
	{
		setProperty("sun", uri);
	}
}
