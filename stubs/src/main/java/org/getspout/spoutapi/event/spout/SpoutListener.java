// Stand-in for the Spout server API (stubs/): only the members that the plug-in and the stand-in server call.
package org.getspout.spoutapi.event.spout;

import org.bukkit.event.CustomEventListener;
import org.bukkit.event.Event;

public class SpoutListener extends CustomEventListener {
    @Override
    public void onCustomEvent(Event event) {
        if (event instanceof SpoutCraftEnableEvent)
            onSpoutCraftEnable((SpoutCraftEnableEvent) event);
    }

    public void onSpoutCraftEnable(SpoutCraftEnableEvent event) {
    }
}
