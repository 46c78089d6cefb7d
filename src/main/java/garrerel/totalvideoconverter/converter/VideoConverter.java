package garrerel.totalvideoconverter.converter;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cuts a range of a video into another container by running the ffmpeg program. Start and
 * duration are decimal strings of milliseconds. Each call waits for ffmpeg to finish; a failure
 * is logged and leaves no output.
 */
public class VideoConverter {
    private static final String TAG = "VideoConverter";

    public static void toAvi(String input, String output, String startMs, String durationMs) {
        convert(input, output, startMs, durationMs);
    }

    // ffmpeg's default 3GP encoders are H.263, which takes only a few frame sizes, and none for audio.
    public static void to3gp(String input, String output, String startMs, String durationMs) {
        convert(input, output, startMs, durationMs, "-c:v", "libx264", "-c:a", "aac");
    }

    public static void toFlv(String input, String output, String startMs, String durationMs) {
        convert(input, output, startMs, durationMs);
    }

    public static void toMov(String input, String output, String startMs, String durationMs) {
        convert(input, output, startMs, durationMs);
    }

    public static void toWmv(String input, String output, String startMs, String durationMs) {
        convert(input, output, startMs, durationMs);
    }

    public static void toMkv(String input, String output, String startMs, String durationMs) {
        convert(input, output, startMs, durationMs);
    }

    public static void toMp4(String input, String output, String startMs, String durationMs) {
        convert(input, output, startMs, durationMs);
    }

    public static void toMpg(String input, String output, String startMs, String durationMs) {
        convert(input, output, startMs, durationMs);
    }

    /**
     * Codecs not given are ffmpeg's defaults for the output's extension.
     */
    private static void convert(String input, String output, String startMs, String durationMs, String... codecs) {
        new File(output).getAbsoluteFile().getParentFile().mkdirs();
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-loglevel", "error",
                "-ss", startMs + "ms", "-i", input, "-t", durationMs + "ms"));
        command.addAll(Arrays.asList(codecs));
        command.add(output);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            InputStream in = process.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                log.write(buffer, 0, n);
            }
            if (process.waitFor() != 0) {
                Log.e(TAG, "ffmpeg failed on " + input + ": " + log);
                new File(output).delete();
            }
        } catch (Exception e) {
            Log.e(TAG, "ffmpeg could not run", e);
        }
    }
}
