// Plain stand-in for the GifDecoder library (a whole GIF decoder would outgrow its callers): the file is decoded
// with BitmapFactory as one frame, with the delay that the file's graphic control extension gives for it.
package anywheresoftware.b4a.agraham.gifdecoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

import anywheresoftware.b4a.keywords.Common;

public class GifDecoder {
    private Bitmap frame;
    private int delay;

    public void Load(String dir, String fileName) throws Exception {
        InputStream in = Common.File.OpenInput(dir, fileName).getObject();
        byte[] b = in.readAllBytes();
        in.close();
        frame = BitmapFactory.decodeByteArray(b, 0, b.length);
        delay = 0;
        for (int i = 0; i + 5 < b.length; i++) {
            if (b[i] == 0x21 && (b[i + 1] & 0xFF) == 0xF9 && b[i + 2] == 4) {
                delay = ((b[i + 4] & 0xFF) | (b[i + 5] & 0xFF) << 8) * 10;
                break;
            }
        }
    }

    public void DisposeFrames() {
        frame = null;
    }

    public int getFrameCount() {
        return frame == null ? 0 : 1;
    }

    /**
     * The index is ignored, and every index gives the one decoded frame, whereas the library
     * returns the frame at that index.
     */
    public Bitmap Frame(int index) {
        return frame;
    }

    public int Delay(int index) {
        return delay;
    }
}
