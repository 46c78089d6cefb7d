package garrerel.totalvideoconverter.common;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    public static void cleanUpFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * The path is taken relative to the external storage directory.
     */
    public static void cleanUpRelativeFile(String path) {
        cleanUpFile(new File(Environment.getExternalStorageDirectory(), path).getAbsolutePath());
    }
}
