// Stand-in for the B4A runtime's LayoutBuilder. It reads a layout from assets in a plain text form, one view a
// line: type, name, left, top, width, height (dip on a 320 x 480 variant), then runs its designer script.
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class LayoutBuilder {
    private static double scaleRate;
    private static double pageScale;

    public static class ViewWrapperAndAnchor {
        public ViewWrapper<?> vw;
    }

    public static void setScaleRate(double rate) {
        scaleRate = rate;
    }

    public static void scaleAll(java.util.Map<String, ViewWrapperAndAnchor> views) {
        double scale = 1 + scaleRate * (pageScale - 1);
        for (ViewWrapperAndAnchor v : views.values()) {
            v.vw.setLeft((int) (v.vw.getLeft() * scale));
            v.vw.setTop((int) (v.vw.getTop() * scale));
            v.vw.setWidth((int) (v.vw.getWidth() * scale));
            v.vw.setHeight((int) (v.vw.getHeight() * scale));
        }
    }

    public static void loadLayout(String name, BA ba) throws Exception {
        LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
        BufferedReader r = new BufferedReader(new InputStreamReader(ba.context.getAssets().open(name + ".bal"), "UTF-8"));
        for (String line; (line = r.readLine()) != null; ) {
            String[] f = line.trim().split("\\s+");
            ViewWrapperAndAnchor v = new ViewWrapperAndAnchor();
            v.vw = (ViewWrapper<?>) Class.forName("anywheresoftware.b4a.objects." + f[0] + "Wrapper").newInstance();
            v.vw.Initialize(ba, f[1]);
            ba.vg.addView(v.vw.getObject());
            v.vw.setLeft(Common.DipToCurrent(Integer.parseInt(f[2])));
            v.vw.setTop(Common.DipToCurrent(Integer.parseInt(f[3])));
            v.vw.setWidth(Common.DipToCurrent(Integer.parseInt(f[4])));
            v.vw.setHeight(Common.DipToCurrent(Integer.parseInt(f[5])));
            String key = f[1].toLowerCase(BA.cul);
            // A view with no matching _name field on the activity makes getField throw
            // NoSuchFieldException, so the whole load fails; B4A loads views that are not declared
            // in Globals and simply leaves them unbound.
            ba.activity.getClass().getField("_" + key).set(ba.activity, v.vw);
            views.put(key, v);
        }
        r.close();
        int width = ba.vg.getWidth(), height = ba.vg.getHeight();
        float scale = BALayout.getDeviceScale();
        pageScale = (width + height) / scale / (320 + 480);
        Class.forName(ba.packageName + ".designerscripts.LS_" + name)
                .getMethod("LS_general", BA.class, android.view.View.class, LayoutValues.class, java.util.Map.class,
                        java.util.Map.class, int.class, int.class, float.class)
                .invoke(null, ba, ba.vg, Common.GetDeviceLayoutValues(ba), new HashMap<String, Object>(), views,
                        width, height, scale);
    }
}
