/*
 * Robolectric helpers and a runnable demonstration that drive the app as a user would. launch
 * starts the local feed server, resets main's and temperatura's statics to their first-start
 * values and builds main. open taps a city in main's list, builds temperatura from the intent that
 * main started, and waits while a progress dialog shows. start chains the two and prints the city
 * list, the labels, the star and any alert dialogs.
 */
package fgs.tempmare;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import feedserver.FeedServer;

/** The README's start command: the stub feed server, then the app from its launcher, as a user would use it. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /** A new process: the runtime's statics as at the app's first start. */
    static main launch() throws Exception {
        // Returns at once when the server already runs or the port is taken, so every test can
        // call launch.
        FeedServer.start();
        // Cleared so onCreate builds a new BA and reruns the process globals, as on a first start;
        // a single test may launch several times.
        main.processBA = null;
        main.processGlobalsRun = false;
        main.isFirst = true;
        temperatura.processBA = null;
        temperatura.isFirst = true;
        temperatura.previousOne = null;
        main m = Robolectric.buildActivity(main.class).setup().get();
        // 50 ms of looper time lets WaitForLayout's 5 ms polling reach afterFirstLayout, which
        // runs activity_create and fills the list.
        idle(50);
        return m;
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the city in main's list and starts the screen that it asks for, then lets the feed arrive. */
    static temperatura open(main m, String city) throws Exception {
        ListView list = m._lvcitta.getObject();
        // Every row equal to city is clicked; with no match nothing is clicked and no activity is
        // started.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i).toString().equals(city)) {
                list.performItemClick(null, i, i);
            }
        }
        // Lets the click reach main's item-click sub, which starts temperatura through an intent
        // that is read back below.
        idle(10);
        Intent intent = shadowOf(m).getNextStartedActivity();
        temperatura t = Robolectric.buildActivity(temperatura.class, intent).setup().get();
        idle(50);
        // Up to 250 rounds of 20 ms, about 5 s at most, while the screen is still open and the
        // progress dialog shows; the real sleep gives other threads time, and idle moves the
        // looper clock on.
        for (int i = 0; i < 250 && !t.isFinishing() && ShadowDialog.getLatestDialog() instanceof ProgressDialog
                && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        idle(20);
        return t;
    }

    static String label(String name, TextView v) {
        // For example: seatemplabel: "14.2 °C  calm sea", with " (hidden)" added when the view is
        // not VISIBLE.
        return name + ": \"" + v.getText() + "\"" + (v.getVisibility() == View.VISIBLE ? "" : " (hidden)");
    }

    @Test
    public void start() throws Exception {
        main m = launch();
        ListView list = m._lvcitta.getObject();
        StringBuilder cities = new StringBuilder("Cities:");
        for (int i = 0; i < list.getCount(); i++) {
            cities.append(" ").append(list.getItemAtPosition(i));
        }
        System.out.println(cities);
        // The city can be chosen with the system property city; it is Trieste by default.
        String city = System.getProperty("city", "Trieste");
        System.out.println("Opening " + city);
        temperatura t = open(m, city);
        System.out.println("Title: " + t.getTitle());
        if (t._seacaptionlabel.IsInitialized()) {
            System.out.println(label("seacaptionlabel", t._seacaptionlabel.getObject()));
            System.out.println(label("seatemplabel", t._seatemplabel.getObject()));
            System.out.println(label("aircaptionlabel", t._aircaptionlabel.getObject()));
            System.out.println(label("airtemplabel", t._airtemplabel.getObject()));
        }
        if (t._imgstar.IsInitialized()) {
            System.out.println("Star: " + temperatura._strstar);
        }
        // Every shown dialog that is not a progress dialog is taken to be an AlertDialog and cast.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!(dialog instanceof ProgressDialog)) {
                AlertDialog alert = (AlertDialog) dialog;
                System.out.println("Dialog: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
            }
        }
        System.out.println(t.isFinishing() ? "The screen closed." : "The screen is open.");
    }
}
