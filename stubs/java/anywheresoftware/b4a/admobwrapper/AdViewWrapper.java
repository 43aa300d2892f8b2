// Plain stand-in for the AdMob library's AdViewWrapper (an ad service is not rebuilt): a placeholder banner view
// that raises <EventName>_AdLoaded when an ad is asked for.
package anywheresoftware.b4a.admobwrapper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class AdViewWrapper extends ViewWrapper<TextView> {
    public static final Object SIZE_SMART_BANNER = "SMART_BANNER";
    private BA ba;
    private String eventName;

    @Override
    protected View create(Context context) {
        TextView banner = new TextView(context);
        banner.setText("Ad");
        banner.setGravity(Gravity.CENTER);
        banner.setTextColor(0xFF000000);
        banner.setBackgroundColor(0xFFFFD54F);
        return banner;
    }

    public void Initialize2(BA ba, String eventName, String adUnitId, Object size) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        Initialize(ba, "");
    }

    public void LoadAd() {
        ba.raiseEventFromUI(getObject(), eventName + "_adloaded");
    }

    /**
     * Pause and Resume do nothing here, whereas the library passes them on to its ad view.
     */
    public void Pause() {
    }

    public void Resume() {
    }
}
