// Stand-in for the B4A runtime's BA (not served by any registry): event dispatch to the generated subs.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static Context applicationContext;
    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final String packageName;
    public final SharedProcessBA sharedProcessBA;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        HashMap<String, Method> htSubs = new HashMap<String, Method>();
        boolean isActivityPaused = true;
    }

    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.vg = vg;
        this.packageName = packageName;
        sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        if (processBA == null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public void loadHtSubs(Class<?> cls) {
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                sharedProcessBA.htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    public void setActivityPaused(boolean paused) {
        sharedProcessBA.isActivityPaused = paused;
    }

    public boolean runHook(String hookName, Object target, Object[] args) {
        return false;
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public boolean subExists(String sub) {
        return sharedProcessBA.htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
            Object... params) {
        Method m = sharedProcessBA.htSubs.get(event.toLowerCase(cul));
        // A missing sub gives null here even when throwErrorIfMissingSub is true, which this stub
        // ignores; B4A's BA throws in that case.
        if (m == null || (sharedProcessBA.isActivityPaused && !allowDuringPause)) {
            return null;
        }
        Log.v("B4A", "event: " + m.getName().substring(1));
        try {
            return m.invoke(null, params == null ? new Object[0] : params);
        } catch (Exception e) {
            Throwable t = e.getCause() == null ? e : e.getCause();
            Log.e("B4A", "Error occurred on sub " + m.getName(), t);
            return null;
        }
    }

    public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
        handler.post(new Runnable() {
            public void run() {
                raiseEvent(sender, event, params);
            }
        });
    }

    public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissingSub, Object[] params) {
        raiseEventFromUI(sender, event, params);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setLastException(Exception e) {
        Log.e("B4A", "", e);
    }

    public static void LogInfo(String msg) {
        Log.i("B4A", msg);
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }
}
