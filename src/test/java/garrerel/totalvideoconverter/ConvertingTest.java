/*
 * End-to-end tests of converting that run the real ffmpeg and ffprobe on generated clips. The main
 * path goes from the album through a tap, a prepared preview, a range and a format to Start. It
 * expects a progress dialog, then a "Done" toast, a media scan of a timestamp-named output in the
 * app folder, the temp file removed, and My Creations opened with the output listed. The other
 * tests cover a rotation during conversion, the container of each VideoConverter method, and Start
 * refused without a video or a prepared preview.
 */
package garrerel.totalvideoconverter;

import static garrerel.totalvideoconverter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import garrerel.totalvideoconverter.Activity.ConvertVideoActivity;
import garrerel.totalvideoconverter.Activity.MyCreationActivity;
import garrerel.totalvideoconverter.common.AppConfig;
import garrerel.totalvideoconverter.converter.VideoConverter;

@RunWith(RobolectricTestRunner.class)
public class ConvertingTest {
    @Test
    public void startConvertsTheRangeAndMyCreationsListsIt() throws Exception {
        // A 4 s clip with the start moved to 1000 ms leaves a 3 s range, which is checked later
        // against ffprobe's duration.
        makeClip(new File(moviesFolder(), "clip.mp4"), 4);
        ConvertVideoActivity screen = tap(startApp(), "clip.mp4");
        preparePreview(screen, AppConfig.selectedVideoPath, 4000);
        ((SeekBar) screen.findViewById(R.id.handlerStart)).setProgress(1000);
        screen.findViewById(R.id.rbmkv).performClick();
        // A leftover temp file in the app folder, which the conversion is expected to remove.
        File temp = new File(AppConfig.rootPath + "/" + AppConfig.appFolder, AppConfig.tempFileName);
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());

        screen.findViewById(R.id.btnStart).performClick();
        // The progress dialog must already be showing right after Start.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Idles the main looper until the conversion's finishing step starts the next screen.
        Intent next = waitForNextScreen(screen);

        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
        File output = new File(AppConfig.outputVideoPath);
        assertEquals(temp.getParentFile(), output.getParentFile());
        // The name is "video" plus a six-part date stamp, ending in .mkv for the chosen format.
        assertTrue(output.getName(), output.getName().matches("video\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d\\d_\\d{4}\\.mkv"));
        // The output must be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getPath()));
        assertFalse(temp.exists());
        String[] probe = probe(output).split("\n");
        assertTrue(probe[0].contains("matroska"));
        // The 4 s clip minus the 1 s start leaves about 3 s, within 0.2 s.
        assertEquals(3.0, Double.parseDouble(probe[1]), 0.2);

        // My Creations is built from the very intent that the convert screen started.
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class, next).setup().get();
        boolean listed = false;
        for (int i = 0; i < listOf(creations).getCount(); i++) {
            listed |= output.getName().equals(listOf(creations).getItemAtPosition(i));
        }
        assertTrue(listed);
    }

    @Test
    public void turningTheDeviceWhileConvertingStillOpensMyCreations() throws Exception {
        makeClip(new File(moviesFolder(), "clip.mp4"), 2);
        tap(startApp(), "clip.mp4");
        // A controller is kept here, unlike with tap, so that configurationChange can recreate the
        // screen while the conversion is running.
        ActivityController<ConvertVideoActivity> controller = Robolectric.buildActivity(ConvertVideoActivity.class).setup();
        preparePreview(controller.get(), AppConfig.selectedVideoPath, 2000);
        controller.get().findViewById(R.id.btnStart).performClick();
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The recreated screen must show the dialog again.
        ConvertVideoActivity screen = controller.configurationChange(turned).get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Waits on the new instance: it must be the one that starts My Creations when the
        // conversion finishes.
        Intent next = waitForNextScreen(screen);
        assertEquals(MyCreationActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everyFormatGivesAFileOfItsContainer() throws Exception {
        String clip = makeClip(new File(moviesFolder(), "clip.mp4"), 2).getPath();
        // The outputs go into an out folder that does not exist yet, so convert has to make the
        // parent folders.
        String out = new File(moviesFolder(), "out/clip.").getPath();
        // Each call cuts 1 s starting 500 ms into the clip, and each blocks, so the files exist
        // once the calls return.
        VideoConverter.toAvi(clip, out + "avi", "500", "1000");
        VideoConverter.to3gp(clip, out + "3gp", "500", "1000");
        VideoConverter.toFlv(clip, out + "flv", "500", "1000");
        VideoConverter.toMov(clip, out + "mov", "500", "1000");
        VideoConverter.toWmv(clip, out + "wmv", "500", "1000");
        VideoConverter.toMkv(clip, out + "mkv", "500", "1000");
        VideoConverter.toMp4(clip, out + "mp4", "500", "1000");
        VideoConverter.toMpg(clip, out + "mpg", "500", "1000");
        // Each pair holds an extension and a word that ffprobe's format name must contain: wmv is
        // written as ASF and mkv as Matroska.
        String[][] containers = {{"avi", "avi"}, {"3gp", "3gp"}, {"flv", "flv"}, {"mov", "mov"}, {"wmv", "asf"}, {"mkv", "matroska"}, {"mp4", "mp4"}, {"mpg", "mpeg"}};
        for (String[] container : containers) {
            String[] probe = probe(new File(out + container[0])).split("\n");
            assertTrue(container[0] + ": " + probe[0], probe[0].contains(container[1]));
            // Each output must last 1 s, within 0.3 s.
            assertEquals(container[0], 1.0, Double.parseDouble(probe[1]), 0.3);
        }
    }

    @Test
    public void startWithNoVideoOrNoRangeConvertsNothing() {
        // First case: no selected path at all.
        AppConfig.selectedVideoPath = null;
        ConvertVideoActivity screen = Robolectric.buildActivity(ConvertVideoActivity.class).setup().get();
        screen.findViewById(R.id.btnStart).performClick();
        assertEquals("Select video..", ShadowToast.getTextOfLatestToast());

        // Second case: a path is set, but no preparePreview call ever reports a length.
        AppConfig.selectedVideoPath = "/sdcard/Movies/clip.mp4";
        screen = Robolectric.buildActivity(ConvertVideoActivity.class).setup().get();
        screen.findViewById(R.id.btnStart).performClick();
        // With a path but no prepared preview, Start must refuse with this toast.
        assertEquals("Select Video..", ShadowToast.getTextOfLatestToast());
        // No progress dialog may have been created in either case.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
