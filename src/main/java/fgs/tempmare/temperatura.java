/*
 * Shows the sea and air temperature for the station picked in `main`, and lets the user mark that
 * city as a favourite. Each Android lifecycle callback forwards to `processBA`, which raises named
 * events such as activity_create; these reach the matching static underscore methods. On create,
 * the screen localizes its strings, sizes the layout and an optional ad banner, builds the labels,
 * reads the star flag from `citta.db`, and requests the feed. The response is streamed to
 * `RSSTemperatura.xml` and SAX-parsed into static strings, and the "item" element writes them into
 * the labels. A timer then cycles a GIF. All shared state lives in static fields reached through
 * `mostCurrent`, so `_globals` must run before `_activity_create` and every handler assumes
 * `mostCurrent` is the live instance.
 */
package fgs.tempmare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.agraham.gifdecoder.GifDecoder;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SaxParser;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4h.okhttp.OkHttpClientWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Activity shell whose lifecycle callbacks hand control to the `BA` runtime and whose static
 * underscore methods hold the screen's own logic.
 */
public class temperatura extends Activity implements B4AActivity{
	/**
	 * Instance currently in front. It is set in `onCreate` and `onResume`, and cleared in
	 * `onPause` unless `dontPause` is set. Every static handler reaches views through it, so it
	 * must be non-null when events fire.
	 */
	public static temperatura mostCurrent;
	/**
	 * Reset to false on each `onCreate`. `WaitForLayout` sets it once it has called
	 * `afterFirstLayout`, which stops a second poll from running the setup twice.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised; it is passed to that
	 * event as the first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event runtime, created only on the first `onCreate` and reused by later
	 * instances.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so the next `onCreate` can
     * finish it instead of leaving two copies alive.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Cached result of the `subExists` lookup; null means not yet checked, so the lookup happens
     * once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public static SQL _database =null;
public static SaxParser _xmlparser =null;
public static OkHttpClientWrapper _httpclient =null;
public static OkHttpClientWrapper.OkHttpRequest _httprequest =null;
/**
 * Prefix for the feed request; the station id from `main` is appended to it when the GET request
 * is built.
 */
public static String _baseurl = "";
public static Timer _tmrgif = null;
    public Common __c = null;
/**
 * Values filled by the parser's end-element handler and joined into label text when an "item"
 * element closes.
 */
public static String _seatemp = "";
public static String _description = "";
public static String _airtemp = "";
public static String _airdescription = "";
/**
 * Layout values in pixels, computed in `_activity_create` and read by `_addlabelviews` and
 * `_loadgif`.
 */
public static boolean _islargescreen = false;
public Phone _phone = null;
public static int _sdkver = 0;
public static int _toppadding = 0;
public static int _screensize = 0;
public static int _bannerheight = 0;
public LabelWrapper _seatemplabel = null;
public LabelWrapper _airtemplabel = null;
/**
 * Localized UI strings, all assigned by `_setlocalizedstrings` before any dialog or label uses
 * them.
 */
public static String _lingua = "";
public static String _connessione = "";
public static String _attenzione = "";
public static String _alerttitolo = "";
public static String _alertpiede = "";
public static String _nodati = "";
public static String _caricamento = "";
public GifDecoder _g = null;
public ImageViewWrapper _imgbase = null;
/**
 * Index of the GIF frame on screen; it wraps to zero after the last frame.
 */
public static int _frameindex = 0;
public static String _seacaption = "";
public static String _aircaption = "";
public LabelWrapper _aircaptionlabel = null;
public LabelWrapper _seacaptionlabel = null;
public AdViewWrapper _mwadi = null;
public Phone _ph = null;
/**
 * Extra offset of 40 dip on SDK 20 and above, otherwise 0; it is added to the banner and label
 * positions.
 */
public static int _extra = 0;
/**
 * Size class in pixels: 32 dip for a small landscape screen, 50 dip for a small portrait screen,
 * 90 dip for large screens.
 */
public static int _barra = 0;
public main _main = null;
public PanelWrapper _pnlmain = null;
public ImageViewWrapper _imgstar = null;
/**
 * Asset file name of the star image, read from the `preferito` column and rewritten when the star
 * is tapped.
 */
public static String _strstar = "";
public PanelWrapper _pnltop = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // The first creation in the process builds `processBA` and loads the event subs. Later
        // creations instead finish any older instance still held in `previousOne`.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "fgs.tempmare", "fgs.tempmare.temperatura");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else if (previousOne != null) {
            Activity previous = previousOne.get();
            if (previous != null && previous != this) {
                BA.LogInfo("Killing previous instance (temperatura).");
                previous.finish();
            }
        }
        // Marks the activity paused until `afterFirstLayout` (or `ResumeMessage`) unpauses it, so
        // events are not delivered to a half-built screen.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Full-screen window to match the `fullScreen` constant.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Drops the shared reference to the old activity runtime; `afterFirstLayout` installs the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
        layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // Only when `startFromActivity` returns true is the first layout poll posted here, 5 ms
        // later; the same `waitForLayout` object is passed to the helper.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, true)) {
            BA.handler.postDelayed(waitForLayout, 5);
        }
    }

    /**
     * Runs once the layout has a real size. It builds the activity-level `BA`, initializes
     * globals, then raises activity_create and activity_resume in that order.
     */
    private void afterFirstLayout() {
        // A newer instance may have become current while the layout was pending; in that case this
        // stale one does nothing.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "fgs.tempmare", "fgs.tempmare.temperatura");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering, because this instance creates its views afresh.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            if (isFirst) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "fgs.tempmare.temperatura", processBA, activityBA,
                    _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals must exist before `_globals` and activity_create read them.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (temperatura) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create can finish or replace the activity, so the resume step is skipped when
        // this instance is no longer current.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (temperatura) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Called by reflection so the menu is rebuilt on API 11+ after activity_create has added
        // its items.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<B4AMenuItem>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // Enables the action bar home button by reflection, and only when an
            // activity_actionbarhomeclick sub exists. Errors are printed and ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem bmi : menuItems) {
            MenuItem mi = menu.add(bmi.title);
            if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }
            // On API 11+ items flagged `addToBar` are shown in the action bar when there is room.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                try {
                    if (bmi.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Each item raises "<eventname>_click", with the event name lower-cased with `BA.cul`.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button raises its own event instead of the default handling.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The focus event is raised only when a handler sub exists.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    public static Class<?> getObject() {
        return temperatura.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // On API 18+ the back key is posted to the handler and reported as consumed at once,
            // so activity_keypress runs after `onKeyDown` returns.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed handleKey = new HandleKeyDelayed();
                handleKey.kc = keyCode;
                BA.handler.post(handleKey);
                return true;
            }
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            // A null result from the event is treated as handled, like true.
            if (handled == null || handled) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later `getIntent` calls see the new one.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // `_activity` is null until `afterFirstLayout` has run, so a pause before setup does
        // nothing beyond the superclass call.
        if (_activity == null) {
            return;
        }
        if (this != mostCurrent) {
            return;
        }
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (temperatura) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (temperatura) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance that is not finishing is remembered, so the next `onCreate` can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<Activity>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once destroyed, this instance is no longer a candidate for finishing by a later
        // `onCreate`.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout `activityBA` is null, and resume is raised by `afterFirstLayout`
        // instead; afterwards it is posted through `ResumeMessage`.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result delivery is handed to `processBA` before the hook runs.
        processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals event, which `_globals` handles by resetting every per-activity
        // field.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Raises one activity_permissionresult per permission, with a flag that is true when that
        // permission was granted; it assumes both arrays have the same length.
        for (int i = 0; i < permissions.length; i++) {
            Object[] result = new Object[]{permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, result);
        }
    }

    /**
     * Calls `initializeProcessGlobals` on the package's `main` class by reflection; any failure is
     * rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

/**
 * Builds the screen and starts the feed download. Strings must be localized first, because the
 * error dialog here and the later labels use them.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
_setlocalizedstrings();
mostCurrent._activity.LoadLayout("2",mostCurrent.activityBA);
// Title is `main`'s station title, a dash, then the station name with every "-" turned into a
// space.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence(mostCurrent._main._stationtitle+" - "+mostCurrent._main._nomestazione.replace("-"," ")));
mostCurrent._activity.setColor(Common.Colors.White);
// A station id of "errore" shows the no-data dialog and finishes without building the rest.
if (mostCurrent._main._stationid.equals("errore")) { 
Common.Msgbox2(BA.ObjectToCharSequence(_nodati),BA.ObjectToCharSequence(_alerttitolo),_alertpiede,"","",Common.LoadBitmapSample(Common.File.getDirAssets(),"48.png",Common.DipToCurrent((int) (48)),Common.DipToCurrent((int) (48))).getObject(),mostCurrent.activityBA);
mostCurrent._activity.Finish();
if (true) return "";
 };
// Screens under 6 inches are small. There the wider side picks 32 dip (landscape) or 50 dip
// (portrait); larger screens get 90 dip.
_screensize = (int) (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize());
if (_screensize<6) { 
_islargescreen = Common.False;
if ((Common.PerXToCurrent((float) (100),mostCurrent.activityBA))>(Common.PerYToCurrent((float) (100),mostCurrent.activityBA))) { 
_barra = Common.DipToCurrent((int) (32));
 }else {
_barra = Common.DipToCurrent((int) (50));
 };
 }else {
_islargescreen = Common.True;
_barra = Common.DipToCurrent((int) (90));
 };
// For example, on SDK 21 with density 2, `_extra` is 80 px; below SDK 20 it is 0.
if (_sdkver>=20) { 
_extra = Common.DipToCurrent((int) (40));
 }else {
_extra = Common.DipToCurrent((int) (0));
 };
// `_toppadding` takes the same 32, 50 or 90 dip as `_barra`, from the same tests.
_screensize = (int) (Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize());
if (_screensize<6) { 
_islargescreen = Common.False;
if ((Common.PerXToCurrent((float) (100),mostCurrent.activityBA))>(Common.PerYToCurrent((float) (100),mostCurrent.activityBA))) { 
_toppadding = Common.DipToCurrent((int) (32));
 }else {
_toppadding = Common.DipToCurrent((int) (50));
 };
 }else {
_islargescreen = Common.True;
_toppadding = Common.DipToCurrent((int) (90));
 };
// SDK 9 and below gets no banner and a banner height of 0.
if (_sdkver<=9) { 
_bannerheight = Common.DipToCurrent((int) (0));
 }else {
// The banner branch runs when `main._adsenabled` is false. The view is created and added once per
// instance, but an ad is requested on every create, and `_bannerheight` becomes `_barra`.
if (Common.Not(mostCurrent._main._adsenabled)) { 
if (mostCurrent._mwadi.IsInitialized()==Common.False) { 
mostCurrent._mwadi.Initialize2(mostCurrent.activityBA,"mwAdi","",AdViewWrapper.SIZE_SMART_BANNER);
// Banner top is the screen height minus (`_barra` + `_extra` + 28 dip). For example, 1280 px tall,
// density 2, portrait, SDK 21: 1280 − (100 + 80 + 56) = 1044; height is 100 + 80 + 110 = 290 px.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._mwadi.getObject()),Common.DipToCurrent((int) (0)),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(_barra+_extra+Common.DipToCurrent((int) (28)))),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_toppadding+_extra+Common.DipToCurrent((int) (55)));
 };
mostCurrent._mwadi.LoadAd();
_bannerheight = _barra;
 };
 };
_addlabelviews();
// The timer is created with interval 0; `_loadgif` sets the real interval from the first frame
// before enabling it.
if (_tmrgif.IsInitialized()==Common.False) { 
_tmrgif.Initialize(processBA,"tmrGif",(long) (0));
 };
// An empty station id skips the download, so the progress dialog never appears.
if ((mostCurrent._main._stationid).equals("") == false) { 
Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence(_caricamento));
_xmlparser.Initialize(processBA);
_httpclient.Initialize("hcTemperatura");
_httprequest.InitializeGet(_baseurl+mostCurrent._main._stationid);
// The GET is sent with task id 2; its outcome arrives as the hcTemperatura response success or
// error event.
_httpclient.Execute(processBA,_httprequest,(int) (2));
 };
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// Back stops the GIF timer before finishing. Returning false leaves the key unhandled, so
// `runDirectly` also calls `finish` for back.
if (_keycode==Common.KeyCodes.KEYCODE_BACK) { 
_tmrgif.setEnabled(Common.False);
mostCurrent._activity.Finish();
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// SDK 9 and below never has a banner, so there is nothing to pause.
if (_sdkver<=9) { 
if (true) return "";
 };
if (mostCurrent._mwadi.IsInitialized()) { 
mostCurrent._mwadi.Pause();};
return "";
}
public static String  _activity_resume() throws Exception{
// The timer is created again if it is not initialized, so a resume without a fresh create still
// has one.
if (_tmrgif.IsInitialized()==Common.False) { 
_tmrgif.Initialize(processBA,"tmrGif",(long) (0));
 };
if (_sdkver<=9) { 
if (true) return "";
 };
if (mostCurrent._mwadi.IsInitialized()) { 
mostCurrent._mwadi.Resume();};
return "";
}
/**
 * Adds the main panel and the four temperature labels, then reads the city's star flag from the
 * database.
 */
public static String  _addlabelviews() throws Exception{
if (mostCurrent._pnlmain.IsInitialized()==Common.False) { 
mostCurrent._pnlmain.Initialize(mostCurrent.activityBA,"");
 };
// Panel height is the full screen height minus `_bannerheight`, which is 0 whenever no banner was
// placed.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnlmain.getObject()),Common.DipToCurrent((int) (0)),Common.DipToCurrent((int) (0)),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_bannerheight));
if (mostCurrent._airtemplabel.IsInitialized()==Common.False) { 
mostCurrent._airtemplabel.Initialize(mostCurrent.activityBA,"");
 };
mostCurrent._airtemplabel.setTextSize((float) (45));
mostCurrent._airtemplabel.setTextColor(Common.Colors.White);
mostCurrent._airtemplabel.setGravity(Common.Bit.Or(Common.Gravity.RIGHT,Common.Gravity.BOTTOM));
// Air label is 280 dip wide and right-aligned with a 5 dip margin. For example, on a 720 px screen
// at density 2: 720 − 560 − 10 = 150 px from the left, at 5% of the screen height.
mostCurrent._pnlmain.AddView((android.view.View)(mostCurrent._airtemplabel.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (280))-Common.DipToCurrent((int) (5))),Common.PerYToCurrent((float) (5),mostCurrent.activityBA),Common.DipToCurrent((int) (280)),Common.DipToCurrent((int) (60)));
if (mostCurrent._aircaptionlabel.IsInitialized()==Common.False) { 
mostCurrent._aircaptionlabel.Initialize(mostCurrent.activityBA,"");
 };
mostCurrent._aircaptionlabel.setTextColor(Common.Colors.White);
mostCurrent._aircaptionlabel.setTextSize((float) (15));
mostCurrent._aircaptionlabel.setGravity(Common.Bit.Or(Common.Gravity.RIGHT,Common.Gravity.TOP));
// Caption left is 10% of the width minus 5 dip; at 720 px and density 2 that is 72 − 10 = 62 px.
// Its top is the air label's height plus 5% of the screen height plus 2 dip.
mostCurrent._pnlmain.AddView((android.view.View)(mostCurrent._aircaptionlabel.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.PerXToCurrent((float) (90),mostCurrent.activityBA)-Common.DipToCurrent((int) (5))),(int) (mostCurrent._airtemplabel.getHeight()+Common.PerYToCurrent((float) (5),mostCurrent.activityBA)+Common.DipToCurrent((int) (2))),Common.PerXToCurrent((float) (90),mostCurrent.activityBA),Common.DipToCurrent((int) (30)));
if (mostCurrent._seatemplabel.IsInitialized()==Common.False) { 
mostCurrent._seatemplabel.Initialize(mostCurrent.activityBA,"");
 };
int _topextra = _toppadding+_extra;
int _seatemplabel_top;
// Sea label top is 76% of the height on large screens and 71% otherwise; on a 1000 px screen that
// is 760 or 710.
if (_islargescreen) { 
_seatemplabel_top = (int) (Common.PerYToCurrent((float) (76),mostCurrent.activityBA));
 }else {
_seatemplabel_top = (int) (Common.PerYToCurrent((float) (71),mostCurrent.activityBA));
 };
// Without a banner the label moves down by the space the banner would take.
if (mostCurrent._main._adsenabled) { 
// For example, `_toppadding` 100 plus `_extra` 80 moves a 710 px top to 890.
_seatemplabel_top = (int) (_seatemplabel_top+_topextra);
 };
mostCurrent._seatemplabel.setTextSize((float) (45));
mostCurrent._seatemplabel.setTextColor(Common.Colors.White);
mostCurrent._seatemplabel.setGravity(Common.Bit.Or(Common.Gravity.RIGHT,Common.Gravity.BOTTOM));
mostCurrent._pnlmain.AddView((android.view.View)(mostCurrent._seatemplabel.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.PerXToCurrent((float) (90),mostCurrent.activityBA)-Common.DipToCurrent((int) (5))),_seatemplabel_top,Common.PerXToCurrent((float) (90),mostCurrent.activityBA),Common.DipToCurrent((int) (60)));
if (mostCurrent._seacaptionlabel.IsInitialized()==Common.False) { 
mostCurrent._seacaptionlabel.Initialize(mostCurrent.activityBA,"");
 };
mostCurrent._seacaptionlabel.setTextSize((float) (15));
mostCurrent._seacaptionlabel.setTextColor(Common.Colors.White);
int _seacaptionlabel_top = 0;
// Both branches put the caption 2 dip below the sea label's bottom edge.
if (_islargescreen) { 
_seacaptionlabel_top = (int) (mostCurrent._seatemplabel.getHeight()+_seatemplabel_top+Common.DipToCurrent((int) (2)));
 }else {
_seacaptionlabel_top = (int) (mostCurrent._seatemplabel.getHeight()+_seatemplabel_top+Common.DipToCurrent((int) (2)));
 };
mostCurrent._seacaptionlabel.setGravity(Common.Bit.Or(Common.Gravity.RIGHT,Common.Gravity.TOP));
mostCurrent._pnlmain.AddView((android.view.View)(mostCurrent._seacaptionlabel.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.PerXToCurrent((float) (90),mostCurrent.activityBA)-Common.DipToCurrent((int) (5))),_seacaptionlabel_top,Common.PerXToCurrent((float) (90),mostCurrent.activityBA),Common.DipToCurrent((int) (30)));
if (_database.IsInitialized()==Common.False) { 
// The database ships in the assets and is copied out on first use.
if (Common.File.Exists(Common.File.getDirInternal(),"citta.db")==Common.False) { 
// The copy happens only when the file is missing, so later edits to the internal copy are kept.
Common.File.Copy(Common.File.getDirAssets(),"citta.db",Common.File.getDirInternal(),"citta.db");
 };
_database.Initialize(Common.File.getDirInternal(),"citta.db",Common.False);
 };
SQL.CursorWrapper _c = new SQL.CursorWrapper();
// Single quotes in the city name are doubled before it is placed inside the quoted SQL literal.
_c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),_database.ExecQuery("SELECT preferito FROM TBL_CITTA where citta = '"+mostCurrent._main._dbname.replace("'","''")+"' "));
final int _limit = (int) (_c.getRowCount()-1);
// If several rows match, the last one's value is kept; with no rows, `_strstar` keeps its previous
// value.
for (int _i = 0 ; _i <= _limit ; _i++) {
_c.setPosition(_i);
_strstar = _c.GetString("preferito");
 };
_c.Close();
// The database is closed after reading; `_imgstar_click` initializes it again when needed.
_database.Close();
return "";
}
public static String  _getdevicelanguage() throws Exception{
Reflection _r = null;
_r = new Reflection();
// Reads `Locale.getDefault()` by reflection and returns its language code, such as "it" or "ru".
_r.Target = _r.RunStaticMethod("java.util.Locale","getDefault",(Object[])(Common.Null),(String[])(Common.Null));
if (true) return BA.ObjectToString(_r.RunMethod("getLanguage"));
return "";
}
/**
 * Runs when the response body has been written to `RSSTemperatura.xml`. It parses the file, hides
 * the progress dialog, starts the GIF and adds the star.
 */
public static String  _getrsstemperatura_streamfinish(boolean _success,int _jobid) throws Exception{
int _ret = 0;
// On failure a connection message is shown, but the handler still goes on to the file check.
if (_success==Common.False) { 
Common.Msgbox(BA.ObjectToCharSequence(_connessione),BA.ObjectToCharSequence(_attenzione),mostCurrent.activityBA);
 };
// With no feed file there is nothing to show, so the activity finishes. A file left from an
// earlier download is parsed even when this one failed.
if (Common.File.Exists(Common.File.getDirInternal(),"RSSTemperatura.xml")==Common.False) { 
mostCurrent._activity.Finish();
if (true) return "";
 };
File.TextReaderWrapper _readtextfile = new File.TextReaderWrapper();
_readtextfile.Initialize2((java.io.InputStream)(Common.File.OpenInput(Common.File.getDirInternal(),"RSSTemperatura.xml").getObject()),"UTF-8");
// Parsing raises the ParserTemperatura element events during this call, so the labels are filled
// before the dialog is hidden.
_xmlparser.Parse2((java.io.Reader)(_readtextfile.getObject()),"ParserTemperatura");
_readtextfile.Close();
Common.ProgressDialogHide();
_loadgif();
mostCurrent._imgstar.Initialize(mostCurrent.activityBA,"imgStar");
// The star image is loaded from assets under the file name read from the database.
mostCurrent._imgstar.setBitmap((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),_strstar).getObject()));
mostCurrent._imgstar.setGravity(Common.Gravity.FILL);
// The star sits 10 dip from the left at 2% of the height, 30 dip square, and raises imgStar_Click
// on tap.
mostCurrent._pnlmain.AddView((android.view.View)(mostCurrent._imgstar.getObject()),Common.DipToCurrent((int) (10)),Common.PerYToCurrent((float) (2),mostCurrent.activityBA),Common.DipToCurrent((int) (30)),Common.DipToCurrent((int) (30)));
_ret = mostCurrent._main._py;
return "";
}
/**
 * Resets every per-activity field and creates fresh view wrappers, so nothing from a previous
 * instance is reused. It runs from `initializeGlobals` before activity_create.
 */
public static String  _globals() throws Exception{
_seatemp = "";
_description = "";
_airtemp = "";
_airdescription = "";
_islargescreen = false;
mostCurrent._phone = new Phone();
_sdkver = mostCurrent._phone.getSdkVersion();
_toppadding = (int) (0);
_screensize = (int) (0);
_bannerheight = (int) (0);
mostCurrent._seatemplabel = new LabelWrapper();
mostCurrent._airtemplabel = new LabelWrapper();
_lingua = "";
_connessione = "";
_attenzione = "";
_alerttitolo = "";
_alertpiede = "";
_nodati = "";
_caricamento = "";
_seacaption = "";
_aircaption = "";
mostCurrent._g = new GifDecoder();
mostCurrent._imgbase = new ImageViewWrapper();
_frameindex = (int) (0);
mostCurrent._aircaptionlabel = new LabelWrapper();
mostCurrent._seacaptionlabel = new LabelWrapper();
_islargescreen = false;
mostCurrent._mwadi = new AdViewWrapper();
mostCurrent._ph = new Phone();
_sdkver = mostCurrent._ph.getSdkVersion();
_barra = (int) (0);
mostCurrent._pnlmain = new PanelWrapper();
_screensize = (int) (0);
mostCurrent._imgstar = new ImageViewWrapper();
_extra = (int) (0);
_strstar = "";
mostCurrent._pnltop = new PanelWrapper();
return "";
}
/**
 * A failed request shows the no-data message but still starts the GIF animation.
 */
public static String  _hctemperatura_responseerror(OkHttpClientWrapper.OkHttpResponse _response,String _reason,int _statuscode,int _taskid) throws Exception{
Common.Msgbox(BA.ObjectToCharSequence(_nodati),BA.ObjectToCharSequence(_attenzione),mostCurrent.activityBA);
Common.ProgressDialogHide();
_loadgif();
return "";
}
public static String  _hctemperatura_responsesuccess(OkHttpClientWrapper.OkHttpResponse _response,int _taskid) throws Exception{
// Streams the body into the internal feed file, overwriting it. The GetRSSTemperatura name makes
// completion raise the stream-finish handler with the same task id.
_response.GetAsynchronously(processBA,"GetRSSTemperatura",(java.io.OutputStream)(Common.File.OpenOutput(Common.File.getDirInternal(),"RSSTemperatura.xml",Common.False).getObject()),Common.True,_taskid);
return "";
}
/**
 * Opens the database if needed, flips the stored flag between the two star images, and shows the
 * new one.
 */
public static String  _imgstar_click() throws Exception{
if (_database.IsInitialized()==Common.False) { 
if (Common.File.Exists(Common.File.getDirInternal(),"citta.db")==Common.False) { 
Common.File.Copy(Common.File.getDirAssets(),"citta.db",Common.File.getDirInternal(),"citta.db");
 };
_database.Initialize(Common.File.getDirInternal(),"citta.db",Common.False);
 };
// Toggles the favourite star for the current city.
if ((_strstar).equals("star.png")) { 
// The stored value is the asset file name itself, so the same string both persists the state and
// selects the bitmap.
_database.ExecNonQuery("update TBL_CITTA set preferito = 'star_grigia.png' where citta = '"+mostCurrent._main._dbname.replace("'","''")+"' ");
_strstar = "star_grigia.png";
mostCurrent._imgstar.setBitmap((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),_strstar).getObject()));
 }else {
_database.ExecNonQuery("update TBL_CITTA set preferito = 'star.png' where citta = '"+mostCurrent._main._dbname.replace("'","''")+"' ");
_strstar = "star.png";
mostCurrent._imgstar.setBitmap((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),_strstar).getObject()));
 };
_database.Close();
return "";
}
public static String  _loadgif() throws Exception{
// Frames from any earlier load are released before a new GIF is decoded.
mostCurrent._g.DisposeFrames();
// The larger GIF is used at 6 inches and up, the same threshold that sets `_islargescreen`.
if (_screensize>=6) { 
mostCurrent._g.Load(Common.File.getDirAssets(),"mare_grande.gif");
 }else {
mostCurrent._g.Load(Common.File.getDirAssets(),"mare.gif");
 };
_frameindex = (int) (0);
// The first interval is frame 0's delay; each tick then sets the next frame's own delay.
_tmrgif.setInterval((long) (mostCurrent._g.Delay((int) (0))));
mostCurrent._imgbase.setBitmap(mostCurrent._g.Frame(_frameindex));
_tmrgif.setEnabled(Common.True);
return "";
}
/**
 * Collects values as each element closes; the labels are updated only when the enclosing "item"
 * element ends.
 */
public static String  _parsertemperatura_endelement(String _uri,String _name,StringBuilderWrapper _text) throws Exception{
if ((_name).equals("title")) { 
 };
if ((_name).equals("description")) { 
_description = _text.ToString();
 };
if ((_name).equals("tempAriaC")) { 
int _pos = 0;
// Keeps the text after the first ")"; "(x)21" gives "21". Without a ")" `indexOf` returns −1, so
// the whole text is kept.
_pos = _text.ToString().indexOf(")");
_airtemp = _text.ToString().substring((int) (_pos+1),_text.getLength());
 };
if ((_name).equals("descAria")) { 
_airdescription = _text.ToString();
 };
if ((_name).equals("tempMareC")) { 
_seatemp = _text.ToString().trim();
 };
if ((_name).equals("item")) { 
mostCurrent._seatemplabel.setText(BA.ObjectToCharSequence(_seatemp+"  "+_description));
mostCurrent._airtemplabel.setText(BA.ObjectToCharSequence(_airtemp+"  "+_airdescription));
mostCurrent._seacaptionlabel.setText(BA.ObjectToCharSequence(_seacaption));
mostCurrent._aircaptionlabel.setText(BA.ObjectToCharSequence(_aircaption));
// When both air values are empty, the air label and its caption are hidden.
if (_airtemp.equals("") && _airdescription.equals("")) { 
mostCurrent._aircaptionlabel.setVisible(Common.False);
mostCurrent._airtemplabel.setVisible(Common.False);
 };
 };
return "";
}
/**
 * Creates the process-wide objects once per process. The base URL is obtained from
 * `main.decodeString`.
 */
public static String  _process_globals() throws Exception{
_database = new SQL();
_xmlparser = new SaxParser();
_httpclient = new OkHttpClientWrapper();
_httprequest = new OkHttpClientWrapper.OkHttpRequest();
_xmlparser = new SaxParser();
_httpclient = new OkHttpClientWrapper();
_httprequest = new OkHttpClientWrapper.OkHttpRequest();
_baseurl = main.decodeString(new byte[]{},705853);
_tmrgif = new Timer();
return "";
}
public static String  _tmrgif_tick() throws Exception{
try {
// The timer is stopped while the frame changes and restarted at the end. If an exception is
// thrown, it stays stopped and the exception is stored in `processBA`.
_tmrgif.setEnabled(Common.False);
_frameindex = (int) (_frameindex+1);
// Index wraps to 0 at the frame count; with 12 frames, index 11 advances to 12 and becomes 0.
if (_frameindex>=mostCurrent._g.getFrameCount()) { 
_frameindex = (int) (0);};
_tmrgif.setInterval((long) (mostCurrent._g.Delay(_frameindex)));
mostCurrent._imgbase.setBitmap(mostCurrent._g.Frame(_frameindex));
_tmrgif.setEnabled(Common.True);
 } 
       catch (Exception e) {
			processBA.setLastException(e);};
return "";
}
// Picks the UI strings from the device language.
public static String  _setlocalizedstrings() throws Exception{
// Italian and Russian get their own strings; any other language code falls back to English.
_lingua = _getdevicelanguage();
if (_lingua.equals("it")) { 
_connessione = "Connessione assente.";
_attenzione = "Attenzione";
_alertpiede = "";
_nodati = "Nessun dato disponibile, boa di rilevamento non in linea.";
_alerttitolo = "Temperatura del mare";
_caricamento = "caricamento...";
_seacaption = "temperatura del mare";
_aircaption = "temperatura dell'aria";
 }else if (_lingua.equals("ru")) { 
_connessione = "\u0421\u043e\u0435\u0434\u0438\u043d\u0435\u043d\u0438\u0435 \u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u0435\u0442.";
_attenzione = "";
_alertpiede = "";
_nodati = "\u0414\u0430\u043d\u043d\u044b\u0435 \u043e\u0442\u0441\u0443\u0442\u0441\u0442\u0432\u0443\u044e\u0442.";
_alerttitolo = "\u0422\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430 \u043c\u043e\u0440\u044f";
_caricamento = "\u0417\u0430\u0433\u0440\u0443\u0437\u043a\u0430...";
_seacaption = "\u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430 \u0432\u043e\u0434\u044b";
_aircaption = "\u0442\u0435\u043c\u043f\u0435\u0440\u0430\u0442\u0443\u0440\u0430 \u0432\u043e\u0437\u0434\u0443\u0445\u0430";
 }else {
_connessione = "Connection is not available.";
_attenzione = "WARNING";
_alertpiede = "";
_nodati = "Data not available, try later.";
_alerttitolo = "Sea Temperature";
_caricamento = "loading...";
_seacaption = "sea temperature";
_aircaption = "air temperature";
 };
return "";
}
public static String  _mwadi_adloaded() throws Exception{
return "";
}
public static String  _parsertemperatura_startelement(String _uri,String _name,SaxParser.AttributesWrapper _attributes) throws Exception{
return "";
}

    /**
     * Polls every 5 ms until the layout has a width, then fixes the layout's size to the measured
     * one and runs `afterFirstLayout` once.
     */
    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            if (afterFirstLayout) {
                return;
            }
            // Nothing runs when no instance is current, for example after a pause during the wait.
            if (mostCurrent == null) {
                return;
            }
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /**
     * Turns a menu tap into the item's "<event>_click" event, passing the item title as sender.
     */
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    /**
     * Delivers a key to activity_keypress, either posted for later (`run`) or at once
     * (`runDirectly`).
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        public boolean runDirectly(int keyCode) {
            Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            // Unless the event returns false, the key counts as handled; an unhandled back key
            // finishes the activity.
            if (handled == null || handled) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
        }
    }

    /**
     * Posted from `onResume` to raise activity_resume later. It holds the instance weakly and
     * skips the event if another instance became current meanwhile.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<Activity>(activity);
        }

        @Override
        public void run() {
            temperatura current = mostCurrent;
            if (current == null || current != activity.get()) {
                return;
            }
            processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (temperatura) Resume **");
            if (current != mostCurrent) {
                return;
            }
            processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
        }
    }
}
