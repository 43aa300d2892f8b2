// Stand-in for the B4A runtime's File: the assets folder and the app's internal files folder.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class File {
    private static final String assetsDir = "AssetsDir";

    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        public void Initialize2(InputStream in, String encoding) throws Exception {
            setObject(new BufferedReader(new InputStreamReader(in, encoding)));
        }

        public void Close() throws Exception {
            getObject().close();
        }
    }

    public String getDirAssets() {
        return assetsDir;
    }

    public String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    /**
     * A file in the assets is looked up here as a disk path under a folder named AssetsDir, so it
     * is not found; B4A's File.Exists answers DirAssets from the app's asset list.
     */
    public boolean Exists(String dir, String fileName) {
        return new java.io.File(dir, fileName).exists();
    }

    public AbsObjectWrapper<InputStream> OpenInput(String dir, String fileName) throws Exception {
        AbsObjectWrapper<InputStream> w = new AbsObjectWrapper<InputStream>();
        w.setObject(dir.equals(assetsDir) ? BA.applicationContext.getAssets().open(fileName)
                : new FileInputStream(new java.io.File(dir, fileName)));
        return w;
    }

    public AbsObjectWrapper<OutputStream> OpenOutput(String dir, String fileName, boolean append) throws Exception {
        AbsObjectWrapper<OutputStream> w = new AbsObjectWrapper<OutputStream>();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    public void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws Exception {
        InputStream in = OpenInput(dirSource, fileSource).getObject();
        OutputStream out = OpenOutput(dirTarget, fileTarget, false).getObject();
        in.transferTo(out);
        in.close();
        out.close();
    }
}
