// Stand-in for the B4A runtime's keywords (Common): the constants and keywords that the app calls.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;

import java.io.InputStream;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    /**
     * Fixed at 1 here, whereas in B4A it holds the device's scale.
     */
    public static float Density = 1;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    private static ProgressDialog progressDialog;

    public static class Colors {
        public static final int White = 0xFFFFFFFF;
    }

    public static class Gravity {
        public static final int FILL = android.view.Gravity.FILL;
        public static final int RIGHT = android.view.Gravity.RIGHT;
        public static final int TOP = android.view.Gravity.TOP;
        public static final int BOTTOM = android.view.Gravity.BOTTOM;
    }

    public static class Bit {
        public static int Or(int a, int b) {
            return a | b;
        }
    }

    public static class KeyCodes {
        public static final int KEYCODE_BACK = 4;
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static int DipToCurrent(int length) {
        return (int) (length * BALayout.getDeviceScale());
    }

    public static int PerXToCurrent(float percentage, BA ba) {
        return (int) (ba.vg.getWidth() * percentage / 100);
    }

    public static int PerYToCurrent(float percentage, BA ba) {
        return (int) (ba.vg.getHeight() * percentage / 100);
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        DisplayMetrics dm = ba.context.getResources().getDisplayMetrics();
        LayoutValues lv = new LayoutValues();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    /**
     * This returns BUTTON_NEUTRAL at once, whatever the user taps, whereas B4A's Msgbox2 waits
     * modally and returns the button that was chosen.
     */
    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, Bitmap icon, BA ba) {
        AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setMessage(message).setTitle(title);
        if (icon != null) {
            b.setIcon(new BitmapDrawable(ba.context.getResources(), icon));
        }
        DialogInterface.OnClickListener none = null;
        if (positive.length() > 0) b.setPositiveButton(positive, none);
        if (cancel.length() > 0) b.setNeutralButton(cancel, none);
        if (negative.length() > 0) b.setNegativeButton(negative, none);
        Msgbox.dialog = b.show();
        return DialogInterface.BUTTON_NEUTRAL;
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(ba.context, "", text);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String fileName) throws Exception {
        return LoadBitmapSample(dir, fileName, 0, 0);
    }

    /**
     * maxWidth and maxHeight are ignored and the full bitmap is decoded, whereas B4A's
     * LoadBitmapSample scales it down to fit them.
     */
    public static AbsObjectWrapper<Bitmap> LoadBitmapSample(String dir, String fileName, int maxWidth, int maxHeight)
            throws Exception {
        AbsObjectWrapper<Bitmap> bw = new AbsObjectWrapper<Bitmap>();
        InputStream in = File.OpenInput(dir, fileName).getObject();
        bw.setObject(BitmapFactory.decodeStream(in));
        in.close();
        return bw;
    }

    public static void StartActivity(BA ba, Object activity) {
        ba.context.startActivity(new Intent(ba.context, (Class<?>) activity));
    }
}
