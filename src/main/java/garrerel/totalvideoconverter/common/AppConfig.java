package garrerel.totalvideoconverter.common;

import android.os.Environment;

/**
 * Values shared by the screens: the selected video, the last output, and where outputs go.
 */
public class AppConfig {
    public static String selectedVideoPath;
    public static String selectedVideoName;
    public static String inputVideoPath;
    public static String outputVideoPath;
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String appFolder = "VideoConverter";
    public static String tempFileName = "temp.mp4";
}
