// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.event;

public abstract class Event {
    public enum Type { PLAYER_PORTAL, PLAYER_RESPAWN, PLAYER_TELEPORT, CUSTOM_EVENT }
    public enum Priority { Monitor }

    private final Type type;

    protected Event(Type _type) {
        type = _type;
    }

    public Type getType() {
        return type;
    }
}
