/*
 * Drives the whole app once as a user would, on the video named by the video system property. It
 * copies the video into the Movies folder, taps it in the album, and prepares the preview with its
 * real ffprobe length so the range spans all of it. It then taps the format button whose label
 * matches the format property, presses Start and waits for My Creations. Each step prints what the
 * screen shows, and the output is copied next to the source video.
 */
package garrerel.totalvideoconverter;

import static garrerel.totalvideoconverter.Screens.*;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import garrerel.totalvideoconverter.Activity.ConvertVideoActivity;
import garrerel.totalvideoconverter.Activity.MainAlbumActivity;
import garrerel.totalvideoconverter.Activity.MyCreationActivity;
import garrerel.totalvideoconverter.common.AppConfig;

/**
 * The README's start command, not part of the test run: runs the app under Robolectric on the
 * video given with -Dvideo, converts it whole to -Dformat (avi, 3gp, flv, mov, wmv, mkv, mp4,
 * mpg), prints what each screen shows and leaves the converted file beside the video.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        File video = new File(System.getProperty("video")).getAbsoluteFile();
        moviesFolder().mkdirs();
        // Files.copy with no options fails if a file of that name is already in the folder.
        Files.copy(video.toPath(), new File(moviesFolder(), video.getName()).toPath());

        MainAlbumActivity album = startApp();
        System.out.println("Album: " + items(album));
        ConvertVideoActivity screen = tap(album, video.getName());
        System.out.println("Convert screen, video: " + text(screen, R.id.videoname));
        // ffprobe's second line is the length in seconds; multiplying by 1000 and truncating gives
        // ms, so 12.48 s becomes 12480.
        preparePreview(screen, AppConfig.selectedVideoPath, (int) (Double.parseDouble(probe(video).split("\n")[1]) * 1000));
        System.out.println("Range: " + text(screen, R.id.textVideoInfo));
        RadioGroup formats = screen.findViewById(R.id.myRadioGroup1);
        for (int i = 0; i < formats.getChildCount(); i++) {
            View button = formats.getChildAt(i);
            // Labels match case-insensitively, so MKV and mkv both work, and a value that matches
            // nothing leaves the default, the first button.
            if (((TextView) button).getText().toString().equalsIgnoreCase(System.getProperty("format"))) {
                button.performClick();
                System.out.println("Format: " + ((TextView) button).getText());
            }
        }
        screen.findViewById(R.id.btnStart).performClick();
        // Blocks until the conversion's finishing step starts My Creations, up to the helper's
        // time limit.
        Intent next = waitForNextScreen(screen);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("My Creations: " + items(Robolectric.buildActivity(MyCreationActivity.class, next).setup().get()));

        File output = new File(AppConfig.outputVideoPath);
        File kept = new File(video.getParentFile(), output.getName());
        // Fails if a file with the output's name already sits beside the video.
        Files.copy(output.toPath(), kept.toPath());
        System.out.println("Converted file: " + kept);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Collects the list's entries so that println shows them as one bracketed list.
     */
    private static List<Object> items(Activity activity) {
        ListView list = listOf(activity);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(list.getItemAtPosition(i));
        }
        return items;
    }
}
