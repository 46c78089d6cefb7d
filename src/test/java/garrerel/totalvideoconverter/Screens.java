package garrerel.totalvideoconverter;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.VideoView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import garrerel.totalvideoconverter.Activity.ConvertVideoActivity;
import garrerel.totalvideoconverter.Activity.MainAlbumActivity;

/**
 * Does the host's and the user's part for the tests and the start command: videos on the device,
 * taps, the device player's preparing, and waiting for background work.
 */
public class Screens {
    public static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = process.getInputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        process.waitFor();
        return out.toString().trim();
    }

    /** A clip of test pattern and tone, made with ffmpeg. */
    public static File makeClip(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        run("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=" + seconds + ":size=320x240:rate=25",
                "-f", "lavfi", "-i", "sine=duration=" + seconds, "-shortest", file.getPath());
        return file;
    }

    /** ffprobe's container name and length in seconds, one a line. */
    public static String probe(File file) throws Exception {
        return run("ffprobe", "-v", "error", "-show_entries", "format=format_name,duration", "-of", "default=nw=1:nk=1", file.getPath());
    }

    public static File moviesFolder() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
    }

    public static ListView listOf(Activity activity) {
        return (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    public static MainAlbumActivity startApp() {
        return Robolectric.buildActivity(MainAlbumActivity.class).setup().get();
    }

    /** Taps the album's entry of that name and opens the screen it starts. */
    public static ConvertVideoActivity tap(MainAlbumActivity album, String name) {
        ListView list = listOf(album);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Intent next = shadowOf(album).getNextStartedActivity();
                return Robolectric.buildActivity(ConvertVideoActivity.class, next).setup().get();
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The device player's part: the preview's player is prepared with the video's length. */
    public static void preparePreview(Activity screen, String path, int lengthMs) throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(path);
        player.prepare();
        shadowOf((VideoView) screen.findViewById(R.id.video_loader)).getOnPreparedListener().onPrepared(player);
    }

    /** Lets background work finish and returns the next screen it started. */
    public static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        for (int i = 0; i < 12000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        fail("no screen was started");
        return null;
    }
}
