/*
 * Robolectric tests of the album screen. They check that it is the launcher and lists the Movies
 * folder sorted by name, and that a tap stores the chosen file in AppConfig and opens the convert
 * screen showing that name. A second test checks that the convert screen's replace control goes
 * back to the album and finishes.
 */
package garrerel.totalvideoconverter;

import static garrerel.totalvideoconverter.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import garrerel.totalvideoconverter.Activity.ConvertVideoActivity;
import garrerel.totalvideoconverter.Activity.MainAlbumActivity;
import garrerel.totalvideoconverter.common.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Test
    public void theLauncherListsMoviesAndATapOpensTheConvertScreen() throws Exception {
        moviesFolder().mkdirs();
        // The files are created out of order, b before a, so a first entry of a.mp4 shows that the
        // names were sorted.
        assertTrue(new File(moviesFolder(), "b.mp4").createNewFile());
        assertTrue(new File(moviesFolder(), "a.mp4").createNewFile());
        MainAlbumActivity album = startApp();
        // Checks that the package's launch intent points at this activity.
        assertEquals(MainAlbumActivity.class.getName(),
                album.getPackageManager().getLaunchIntentForPackage(album.getPackageName()).getComponent().getClassName());
        ListView list = listOf(album);
        assertEquals(2, list.getCount());
        assertEquals("a.mp4", list.getItemAtPosition(0));

        ConvertVideoActivity screen = tap(album, "b.mp4");
        String path = new File(moviesFolder(), "b.mp4").getAbsolutePath();
        assertEquals(path, AppConfig.selectedVideoPath);
        // Both the selected path and the input path must point at the tapped file.
        assertEquals(path, AppConfig.inputVideoPath);
        assertEquals("b.mp4", ((TextView) screen.findViewById(R.id.videoname)).getText().toString());
    }

    @Test
    public void replaceOpensTheAlbumAndClosesTheConvertScreen() {
        // The convert screen reads its selection from AppConfig, so a path is set before the
        // screen is built without an intent.
        AppConfig.selectedVideoPath = "/sdcard/Movies/clip.mp4";
        ConvertVideoActivity screen = Robolectric.buildActivity(ConvertVideoActivity.class).setup().get();
        screen.findViewById(R.id.layreplaceVideo).performClick();
        // The next activity must be the album, and the convert screen must be finishing so that
        // Back does not return to it.
        assertEquals(MainAlbumActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
