// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.CustomEventListener;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerListener;
import org.bukkit.event.player.PlayerPortalEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerTeleportEvent;

/** The loaded plug-ins by name, and the listeners registered for each event type. */
public class PluginManager {
    private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
    private final Map<Event.Type, List<Listener>> listeners = new EnumMap<Event.Type, List<Listener>>(Event.Type.class);

    public void addPlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /**
     * This stub ignores priority and plugin, so listeners run in the order they were registered;
     * Bukkit orders them by priority and calls Monitor listeners last.
     */
    public void registerEvent(Event.Type type, Listener listener, Event.Priority priority, Plugin plugin) {
        listeners.computeIfAbsent(type, t -> new ArrayList<Listener>()).add(listener);
    }

    public void callEvent(Event event) {
        for (Listener listener : listeners.getOrDefault(event.getType(), new ArrayList<Listener>())) {
            switch (event.getType()) {
            case PLAYER_PORTAL:
                ((PlayerListener) listener).onPlayerPortal((PlayerPortalEvent) event);
                break;
            case PLAYER_RESPAWN:
                ((PlayerListener) listener).onPlayerRespawn((PlayerRespawnEvent) event);
                break;
            case PLAYER_TELEPORT:
                ((PlayerListener) listener).onPlayerTeleport((PlayerTeleportEvent) event);
                break;
            case CUSTOM_EVENT:
                ((CustomEventListener) listener).onCustomEvent(event);
                break;
            }
        }
    }
}
