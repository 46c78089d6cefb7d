/*
 * Robolectric tests of the convert screen's view state. The chosen video's name must be shown
 * underlined over its full length, and a null selected path must leave the layout's placeholder
 * even when a name is stored. The eight format buttons must act as a single choice. The open
 * helper seeds AppConfig before building the activity, because the screen reads its selection from
 * there.
 */
package garrerel.totalvideoconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.text.Spanned;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import garrerel.totalvideoconverter.Activity.ConvertVideoActivity;
import garrerel.totalvideoconverter.common.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ConvertScreenTest {
    /**
     * The order maps index i to outputFormat i + 1, from rbAvi as 1 to rbmpg as 8.
     */
    private static final int[] FORMAT_BUTTONS = {R.id.rbAvi, R.id.rb3gp, R.id.rbflv, R.id.rbmov, R.id.rbwmv, R.id.rbmkv, R.id.rbmp4, R.id.rbmpg};

    private ConvertVideoActivity open(String path, String name) {
        AppConfig.selectedVideoPath = path;
        AppConfig.selectedVideoName = name;
        return Robolectric.buildActivity(ConvertVideoActivity.class).setup().get();
    }

    @Test
    public void showsTheSelectedVideosNameUnderlined() {
        TextView name = open("/sdcard/Movies/holiday.mp4", "holiday.mp4").findViewById(R.id.videoname);
        assertEquals("holiday.mp4", name.getText().toString());
        UnderlineSpan[] spans = ((Spanned) name.getText()).getSpans(0, name.length(), UnderlineSpan.class);
        assertEquals(1, spans.length);
        // The single underline span must end at the text's end, so it covers the whole name.
        assertEquals(name.length(), ((Spanned) name.getText()).getSpanEnd(spans[0]));
    }

    @Test
    public void withNoVideoSelectedTheNameKeepsItsLayoutText() {
        // A stale name paired with a null path shows that the path, not the name, decides whether
        // a video counts as selected.
        TextView name = open(null, "stale.mp4").findViewById(R.id.videoname);
        assertEquals("No video selected", name.getText().toString());
    }

    @Test
    public void eachFormatButtonSetsItsFormatAndAloneLooksSelected() {
        ConvertVideoActivity screen = open(null, null);
        // The first button starts selected before any tap.
        assertOnlySelected(screen, 0);
        // Taps go from last to first, so each one has to move the selection off the button that
        // was tapped before it.
        for (int tapped = FORMAT_BUTTONS.length - 1; tapped >= 0; tapped--) {
            screen.findViewById(FORMAT_BUTTONS[tapped]).performClick();
            assertOnlySelected(screen, tapped);
        }
    }

    private void assertOnlySelected(ConvertVideoActivity screen, int selected) {
        // The screen's outputFormat field is 1-based.
        assertEquals(selected + 1, screen.outputFormat);
        for (int i = 0; i < FORMAT_BUTTONS.length; i++) {
            TextView button = screen.findViewById(FORMAT_BUTTONS[i]);
            // Reads which drawable resource built the background, and only the selected button's
            // resource name may end in _select.
            String look = screen.getResources().getResourceEntryName(shadowOf(button.getBackground()).getCreatedFromResId());
            assertEquals(look, i == selected, look.endsWith("_select"));
            // The selected button has white text and every other button black.
            assertEquals(i == selected ? Color.WHITE : Color.BLACK, button.getCurrentTextColor());
        }
    }
}
