/*
 * Robolectric tests of the city list and the station screen against the assets' citta.db and the
 * local feed server on port 8597. Each test starts a fresh app with Start.launch and, where
 * needed, taps a city with Start.open. addCity writes extra rows into the internal copy of the
 * database before launch; the app keeps that copy because _opendatabase copies only when the file
 * is missing. The tests check the list, the title and layout, the labels filled from the feed, the
 * dialogs for missing data and failed downloads, the favourite star, the back key, GIF timing,
 * screen-size and locale resources, and the banner.
 */
package fgs.tempmare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TempmareTest {
    /** Adds a city to the internal TBL_CITTA, copied out of the assets first as the app does. */
    static void addCity(String city, String station, String stationId, String star) throws Exception {
        // The asset is copied first because OPEN_READWRITE without CREATE_IF_NECESSARY needs the
        // file; _opendatabase then finds it and keeps the added row.
        File db = new File(RuntimeEnvironment.getApplication().getFilesDir(), "citta.db");
        if (!db.exists()) {
            try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("citta.db")) {
                Files.copy(in, db.toPath());
            }
        }
        ContentValues row = new ContentValues();
        row.put("citta", city);
        row.put("stazione", station);
        row.put("idstazione", stationId);
        // preferito holds the star picture's file name, star.png or star_grigia.png.
        row.put("preferito", star);
        SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        sql.insert("TBL_CITTA", null, row);
        sql.close();
    }

    @Test
    public void mainListsEachCityOfTheTable() throws Exception {
        addCity("Bari", "Porto", "http://127.0.0.1:8597/bari", "star.png");
        ListView list = Start.launch()._lvcitta.getObject();
        String[] cities = new String[list.getCount()];
        for (int i = 0; i < cities.length; i++) {
            cities[i] = list.getItemAtPosition(i).toString();
        }
        // Bari comes last, after the four asset rows, in the order in which the unsorted SELECT
        // returns it.
        assertArrayEquals(new String[]{"Trieste", "Genova", "Napoli", "Venezia", "Bari"}, cities);
    }

    @Test
    public void openingACityShowsItsStationScreen() throws Exception {
        temperatura t = Start.open(Start.launch(), "Trieste");
        // idstazione holds the feed address, which ends up in _stationid.
        assertEquals("http://127.0.0.1:8597/trieste", main._stationid);
        // The expected title joins the city and the station name with " - ".
        assertEquals("Trieste - Molo Audace", t.getTitle().toString());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) t.layout.getBackground()).getColor());
        int width = t.layout.getWidth(), height = t.layout.getHeight();
        assertArrayEquals(new int[]{0, 0, width, height}, new int[]{t._imgbase.getLeft(), t._imgbase.getTop(),
                t._imgbase.getWidth(), t._imgbase.getHeight()});
        // For example, a layout 1000 px high puts the label's top at 710.
        assertEquals((int) (height * 71 / 100f), t._seatemplabel.getTop());
        // Trieste's row in the asset holds the grey star, so it is not a favourite.
        assertEquals("star_grigia.png", temperatura._strstar);
    }

    @Test
    public void theFeedIsShownInTheLabels() throws Exception {
        temperatura t = Start.open(Start.launch(), "Trieste");
        // The downloaded feed is saved in the files directory before it is shown.
        assertTrue(new File(t.getFilesDir(), "RSSTemperatura.xml").exists());
        assertEquals("14.2 °C  calm sea", t._seatemplabel.getObject().getText().toString());
        assertEquals("sea temperature", t._seacaptionlabel.getObject().getText().toString());
        assertEquals(" 16.8 °C  clear sky", t._airtemplabel.getObject().getText().toString());
        assertEquals("air temperature", t._aircaptionlabel.getObject().getText().toString());
        assertEquals(View.VISIBLE, t._airtemplabel.getObject().getVisibility());

        // Genova's line in readings.txt has empty air fields, so FeedServer.feed leaves out the
        // air tags, and both air labels are expected to be GONE.
        t = Start.open(Start.launch(), "Genova");
        assertEquals("15.1 °C  slight sea", t._seatemplabel.getObject().getText().toString());
        assertEquals(View.GONE, t._airtemplabel.getObject().getVisibility());
        assertEquals(View.GONE, t._aircaptionlabel.getObject().getVisibility());
    }

    static String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void aStationWithoutDataShowsTheNoDataMessageAndCloses() throws Exception {
        // The first dialog shown is expected to be the no-data alert, and unlike the HTTP error
        // below, the screen also closes.
        temperatura t = Start.open(Start.launch(), "Venezia");
        AlertDialog dialog = (AlertDialog) org.robolectric.shadows.ShadowDialog.getShownDialogs().get(0);
        assertEquals("Data not available, try later.", shadowOf(dialog).getMessage().toString());
        assertEquals("Sea Temperature", shadowOf(dialog).getTitle().toString());
        assertTrue(t.isFinishing());
    }

    @Test
    public void anHttpErrorShowsTheNoDataMessage() throws Exception {
        // Bari is not in readings.txt, so FeedServer answers 404; the message shows but the screen
        // stays open.
        addCity("Bari", "Porto", "http://127.0.0.1:8597/bari", "star.png");
        temperatura t = Start.open(Start.launch(), "Bari");
        assertEquals("Data not available, try later.", dialogMessage());
        assertFalse(t.isFinishing());
    }

    @Test
    public void aFailedDownloadShowsNoConnectionAndClosesWithoutASavedFeed() throws Exception {
        // An ephemeral loopback port with a backlog of 1; the thread answers a single request with
        // a 200 that promises 999 bytes, sends only 5, then closes, so the download ends short.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try (Socket s = server.accept()) {
                s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 999\r\n\r\n<rss>".getBytes());
            } catch (Exception ignored) {
            }
        }).start();
        addCity("Bari", "Porto", "http://127.0.0.1:" + server.getLocalPort() + "/", "star.png");
        temperatura t = Start.open(Start.launch(), "Bari");
        server.close();
        assertEquals("Connection is not available.", dialogMessage());
        // delete succeeds only if the file exists, which checks that a file was saved, and it also
        // removes it; the stream-finish sub is then called by hand with success false, so it finds
        // no saved feed, and the screen must close.
        assertTrue(new File(t.getFilesDir(), "RSSTemperatura.xml").delete());
        temperatura._getrsstemperatura_streamfinish(false, 2);
        assertTrue(t.isFinishing());
    }

    /** The middle of the star's picture: star.png is gold, star_grigia.png grey. */
    static int starColour(temperatura t) {
        return ((BitmapDrawable) t._imgstar.getObject().getDrawable()).getBitmap().getPixel(30, 32);
    }

    @Test
    public void theStarFlipsTheFavouriteAndKeepsIt() throws Exception {
        temperatura t = Start.open(Start.launch(), "Trieste");
        // The star sits on pnlmain, not on the root layout.
        assertEquals(t._pnlmain.getObject(), t._imgstar.getObject().getParent());
        assertEquals(0xFF9E9E9E, starColour(t));
        t._imgstar.getObject().performClick();
        assertEquals(0xFFFFC107, starColour(t));
        assertEquals("star.png", temperatura._strstar);
        // A fresh launch reads the star from the internal database, which the static reset does
        // not touch, so gold shows that the click was kept.
        assertEquals(0xFFFFC107, starColour(Start.open(Start.launch(), "Trieste")));
    }

    @Test
    public void theBackKeyStopsTheTimerAndCloses() throws Exception {
        temperatura t = Start.open(Start.launch(), "Trieste");
        t.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Start.idle(10);
        assertTrue(t.isFinishing());
        // Duration.ZERO from the looper means no task is left scheduled, so the frame timer was
        // stopped.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    static Bitmap background(temperatura t) {
        return ((BitmapDrawable) t._imgbase.getObject().getDrawable()).getBitmap();
    }

    @Test
    public void theGifIsShownAndSteppedAtItsFrameDelay() throws Exception {
        temperatura t = Start.open(Start.launch(), "Trieste");
        Bitmap frame = background(t);
        assertEquals(0xFF0B3D5C, frame.getPixel(0, 0));
        // The image is cleared, and up to 5 looper tasks run until the timer puts a frame back.
        t._imgbase.getObject().setImageBitmap(null);
        for (int i = 0; i < 5 && background(t) == null; i++) {
            shadowOf(Looper.getMainLooper()).runToNextTask();
        }
        // The stub decoder has a single frame, so the timer puts back the very same Bitmap.
        assertSame(frame, background(t));
        // The next step is due 500 ms later, the GIF's delay of 50 hundredths of a second times 10
        // in the decoder.
        assertEquals(SystemClock.uptimeMillis() + 500, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis());
    }

    @Test
    @Config(qualifiers = "w600dp-h960dp")
    public void aLargeScreenPlacesTheLabelsLowerAndShowsTheLargeGif() throws Exception {
        temperatura t = Start.open(Start.launch(), "Trieste");
        assertEquals((int) (t.layout.getHeight() * 76 / 100f), t._seatemplabel.getTop());
        assertEquals(400, background(t).getWidth());
    }

    @Test
    @Config(qualifiers = "it")
    public void anItalianDeviceShowsItalianTexts() throws Exception {
        temperatura t = Start.open(Start.launch(), "Trieste");
        assertEquals("temperatura del mare", t._seacaptionlabel.getObject().getText().toString());
        assertEquals("temperatura dell'aria", t._aircaptionlabel.getObject().getText().toString());
    }

    @Test
    public void theBannerIsShownAndItsLoadEventArrives() throws Exception {
        temperatura t = Start.open(Start.launch(), "Trieste");
        // The banner is added straight to the root layout.
        assertSame(t.layout, t._mwadi.getObject().getParent());
        // LoadAd posts mwadi_adloaded through raiseEventFromUI, and the stub BA logs "event: "
        // plus the sub's name under the tag B4A only when the sub exists and the activity is not
        // paused.
        assertTrue(ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.equals("event: mwadi_adloaded")));
    }
}
