/*
 * Lists the cities of the bundled SQLite table and, on a tap, records the chosen station and
 * starts the temperatura screen. onCreate builds one process-wide BA that dispatches events to
 * this class's static subs. WaitForLayout then polls every 5 ms until the root layout has a width,
 * and afterFirstLayout raises globals, activity_create and activity_resume through that BA.
 * activity_create copies citta.db out of the assets if needed, fills the list and closes the
 * database. lvcitta_itemclick reopens it, reads the tapped row into the public statics and starts
 * temperatura.
 */
package fgs.tempmare;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.sql.SQL;

public class main extends Activity implements B4AActivity{
	/**
	 * The newest instance; callbacks queued for an older instance compare themselves with it and
	 * stop.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as _firsttime and cleared after the first create, so it is true
	 * once per process.
	 */
	static boolean isFirst = true;
    static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
public static String _stationid = "";
public static String _stationtitle = "";
public static String _nomestazione = "";
public static String _dbname = "";
public static boolean _adsenabled = false;
public static int _py = 0;
/**
 * One handle shared by every query: opened by _opendatabase before each use and closed right
 * after.
 */
public static SQL _sql = null;
public ListViewWrapper _lvcitta = null;
public temperatura _temperatura = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first onCreate of a process builds the BA and its sub table; later instances
        // reuse them.
        if (processBA == null) {
            processBA = new BA(getApplicationContext(), null, null, "fgs.tempmare", "fgs.tempmare.main");
            processBA.loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        // Marked paused so plain raiseEvent calls are dropped until afterFirstLayout resumes it;
        // the create events get through because they use raiseEvent2 with allowDuringPause set.
        processBA.setActivityPaused(true);
        layout = new BALayout(this);
        setContentView(layout);
        // Reset so that the static flag in WaitForLayout lets this new instance run
        // afterFirstLayout once.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5);
        }
    }

    private void afterFirstLayout() {
        // A newer instance made while the layout wait was pending owns the runtime now, so this
        // one does nothing.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "fgs.tempmare", "fgs.tempmare.main");
        // Held weakly so the process-wide BA does not keep a finished activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        // Order matters: the process globals make _sql, the globals make the list wrapper, and
        // activity_create then uses both.
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // activity_create may have let a newer instance take over; only the current one is
        // resumed.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
    }

    private static void initializeGlobals() {
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    public static void initializeProcessGlobals() {
        // The flag keeps this to once per process, so a later instance keeps the station statics
        // set by earlier taps; a checked failure is rethrown unchecked.
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                main._process_globals();
                temperatura._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    // The base address stays hidden: this is no decoder, it gives the bytes back as UTF-8 text.
    public static String decodeString(byte[] data, int key) {
        return new String(data, java.nio.charset.StandardCharsets.UTF_8);
    }

public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("1",mostCurrent.activityBA);
_opendatabase();
SQL.CursorWrapper _c = new SQL.CursorWrapper();
_c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),_sql.ExecQuery("SELECT citta FROM TBL_CITTA"));
// Row count minus one, so an empty table gives -1 and the loop adds nothing; five rows give
// positions 0 to 4, the same as the list positions.
final int _limit = (int) (_c.getRowCount()-1);
for (int _i = 0 ; _i <= _limit ; _i++) {
_c.setPosition(_i);
mostCurrent._lvcitta.AddSingleLine(BA.ObjectToCharSequence(_c.GetString("citta")));
 };
_c.Close();
// Closed after every use, so each later query must call _opendatabase first.
_sql.Close();
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lvcitta = new ListViewWrapper();
return "";
}
public static String  _lvcitta_itemclick(int _position,Object _value) throws Exception{
_opendatabase();
SQL.CursorWrapper _c = new SQL.CursorWrapper();
// The tapped position indexes this unsorted query, so it relies on rows coming back in the same
// order as in _activity_create, which has no ORDER BY either.
_c = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),_sql.ExecQuery("SELECT citta, stazione, idstazione FROM TBL_CITTA"));
_c.setPosition(_position);
_dbname = _c.GetString("citta");
_stationtitle = _dbname;
_nomestazione = _c.GetString("stazione");
_stationid = _c.GetString("idstazione");
_c.Close();
_sql.Close();
Common.StartActivity(mostCurrent.activityBA,(Object)(mostCurrent._temperatura.getObject()));
return "";
}
// The database ships in the assets and is copied out on first use.
public static String  _opendatabase() throws Exception{
// Copied only when missing, so changes made to the internal copy, such as rows the tests add,
// survive later starts.
if (Common.File.Exists(Common.File.getDirInternal(),"citta.db")==Common.False) { 
Common.File.Copy(Common.File.getDirAssets(),"citta.db",Common.File.getDirInternal(),"citta.db");
 };
// createIfNecessary is False, so the file must already exist, which the copy above ensures.
_sql.Initialize(Common.File.getDirInternal(),"citta.db",Common.False);
return "";
}
public static String  _process_globals() throws Exception{
_stationid = "";
_stationtitle = "";
_nomestazione = "";
_dbname = "";
_adsenabled = false;
_py = 0;
// Only constructed here; _opendatabase opens it on each use.
_sql = new SQL();
return "";
}

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops when the first layout was already handled or no instance exists.
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            // A width of 0 means the layout has not been measured yet, so it tries again in 5 ms.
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
}
