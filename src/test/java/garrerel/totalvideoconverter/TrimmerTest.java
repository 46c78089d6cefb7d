/*
 * Robolectric tests of the trimmer inside the convert screen. Save runs for real through ffmpeg
 * and must leave an mp4 of the chosen range in the app folder, toast its path, open it with a view
 * intent and close the screen. Cancel must stop the preview and close the screen, and a player
 * error must reach the user as a toast naming the error code.
 */
package garrerel.totalvideoconverter;

import static garrerel.totalvideoconverter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

import garrerel.totalvideoconverter.Activity.ConvertVideoActivity;
import garrerel.totalvideoconverter.common.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {
    @Test
    public void saveCutsTheRangeIntoAnMp4AndOpensIt() throws Exception {
        makeClip(new File(moviesFolder(), "clip.mp4"), 4);
        ConvertVideoActivity screen = tap(startApp(), "clip.mp4");
        // A 4 s clip for which the test player reports 4000 ms, so the handles span 0 to 4000.
        preparePreview(screen, AppConfig.selectedVideoPath, 4000);
        SeekBar start = screen.findViewById(R.id.handlerStart);
        ((SeekBar) screen.findViewById(R.id.handlerEnd)).setProgress(3000);
        // Pulling the start past the end at 3000 must be pushed back to 3000.
        start.setProgress(3500);
        assertEquals(3000, start.getProgress());
        start.setProgress(1000);
        // With the start back at 1000, the info text shows the range from 1.0 to 3.0 s.
        assertEquals("Length 4.0 s, selected 1.0 - 3.0 s", ((TextView) screen.findViewById(R.id.textVideoInfo)).getText().toString());

        screen.findViewById(R.id.btSave).performClick();
        // The save runs on a background task, so the looper is idled until its result starts a
        // screen.
        Intent view = waitForNextScreen(screen);

        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        File trimmed = new File(view.getData().getPath());
        // Trims land in the app folder under the storage root, not beside the source.
        assertEquals(new File(AppConfig.rootPath, AppConfig.appFolder), trimmed.getParentFile());
        assertEquals("video saved at " + trimmed.getPath(), ShadowToast.getTextOfLatestToast());
        String[] probe = probe(trimmed).split("\n");
        assertTrue(probe[0].contains("mp4"));
        // A range of 1000 to 3000 ms gives about 2 s.
        assertEquals(2.0, Double.parseDouble(probe[1]), 0.2);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelReleasesThePreviewAndCloses() {
        AppConfig.selectedVideoPath = "/sdcard/Movies/clip.mp4";
        ConvertVideoActivity screen = Robolectric.buildActivity(ConvertVideoActivity.class).setup().get();
        screen.findViewById(R.id.btCancel).performClick();
        // The preview's player must be stopped, not only the screen finished.
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) screen.findViewById(R.id.video_loader)).getCurrentVideoState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPlaybackErrorIsToasted() {
        AppConfig.selectedVideoPath = "/sdcard/Movies/broken.mp4";
        ConvertVideoActivity screen = Robolectric.buildActivity(ConvertVideoActivity.class).setup().get();
        // Calls the preview's error listener directly with what set to 1, then idles the looper
        // before the toast is read.
        shadowOf((VideoView) screen.findViewById(R.id.video_loader)).getOnErrorListener().onError(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cannot play this video (error 1)", ShadowToast.getTextOfLatestToast());
    }
}
