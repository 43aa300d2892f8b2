// Stand-in for the B4A runtime's Timer: raises <EventName>_Tick every Interval ms on the main thread while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Timer implements Runnable {
    private BA ba;
    private String event;
    private long interval;
    private boolean enabled;

    public void Initialize(BA ba, String eventName, long interval) {
        this.ba = ba;
        this.event = eventName.toLowerCase(BA.cul) + "_tick";
        this.interval = interval;
    }

    public boolean IsInitialized() {
        return ba != null;
    }

    public void setInterval(long interval) {
        this.interval = interval;
        setEnabled(enabled);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        BA.handler.removeCallbacks(this);
        if (enabled) {
            BA.handler.postDelayed(this, interval);
        }
    }

    public void run() {
        BA.handler.postDelayed(this, interval);
        ba.raiseEvent(this, event);
    }
}
