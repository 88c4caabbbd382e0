// Stand-in for the Bukkit API (stubs/): only the members that the plug-in and the stand-in server call.
package org.bukkit.event;

/** Receives the events of other plug-ins, sent as Event.Type.CUSTOM_EVENT. */
public abstract class CustomEventListener implements Listener {
    public void onCustomEvent(Event event) {
    }
}
