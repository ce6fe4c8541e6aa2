/*
 * Robolectric tests that start MainActivity on a simulated device and drive its editor through
 * view ids, menu items, the clipboard, dialogs, toasts and the "notes" shared preferences. Each
 * test calls launch() for a fresh, resumed activity, acts on it, and reads results back through
 * the small helpers. Saved text sits under key "tag", which tests write directly or through the
 * save button and then check with a second launch. Within one test those preferences outlast the
 * first activity.
 */
package space.instagram.instaspace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * setup() runs create, start and resume and makes the activity visible, so the views are laid
     * out and any saved text has been loaded before get() returns.
     */
    private MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * The tests expect the activity to read and write key "tag" in this private file, since text
     * stored here appears on the next launch.
     */
    private static SharedPreferences notes(MainActivity activity) {
        return activity.getSharedPreferences("notes", Context.MODE_PRIVATE);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The value is a full ARGB int, so black reads as 0xFF000000 and red as 0xFFFF0000.
     */
    private static int color(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    /**
     * setText replaces all content, and the assertions that follow rely on the counters updating
     * as soon as the text changes.
     */
    private static void type(MainActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.edit_text)).setText(text);
    }

    @Test
    public void opensWithDefaultTextThenWithSavedText() {
        MainActivity activity = launch();
        assertEquals("\n \n \n  #instaspace #instaprobel", text(activity, R.id.edit_text));
        // 31 is three line breaks plus five spaces plus the 11- and 12-character tags, shown
        // against the 2200 limit.
        assertEquals("31/2200", text(activity, R.id.symCounterText));
        assertEquals("2#", text(activity, R.id.hashCountText));

        // commit() writes synchronously, so the next launch sees "#one".
        notes(activity).edit().putString("tag", "#one").commit();
        activity = launch();
        assertEquals("#one", text(activity, R.id.edit_text));
    }

    @Test
    public void countsCharactersAndTagsWhileTyping() {
        MainActivity activity = launch();
        type(activity, "#a b\n#c d#e");
        assertEquals("11/2200", text(activity, R.id.symCounterText));
        // There are three '#' signs but only two count: the one in "d#e" follows a letter, so only
        // a '#' starting a word or line counts as a tag.
        assertEquals("2#", text(activity, R.id.hashCountText));
    }

    @Test
    public void copyPutsBlankBrailleBeforeLineBreaksAndShowsDialog() {
        MainActivity activity = launch();
        type(activity, "a\nb\n");
        activity.findViewById(R.id.button2).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Both line breaks, the trailing one included, get U+2800 before them, so 4 characters
        // become 6.
        assertEquals("a\u2800\nb\u2800\n", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.instruction), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dismissal is posted to the main looper, and until it runs, isShowing() can still
        // return true.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void deleteClearsTextAndCounters() {
        MainActivity activity = launch();
        // The counters reading 0/2200 and 0# show that clearing runs the same counter update as
        // typing.
        activity.findViewById(R.id.button3).performClick();
        assertEquals("", text(activity, R.id.edit_text));
        assertEquals("0/2200", text(activity, R.id.symCounterText));
        assertEquals("0#", text(activity, R.id.hashCountText));
    }

    @Test
    public void saveStoresTextForTheNextLaunch() {
        MainActivity activity = launch();
        type(activity, "kept #tag");
        activity.findViewById(R.id.buttonSave).performClick();
        assertEquals("kept #tag", notes(activity).getString("tag", null));
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        // A fresh launch reads the value that the save button stored.
        assertEquals("kept #tag", text(launch(), R.id.edit_text));
    }

    @Test
    public void menuActionsInsertAtTheCursor() {
        MainActivity activity = launch();
        type(activity, "ab");
        ((EditText) activity.findViewById(R.id.edit_text)).setSelection(1);
        // The cursor moves past each insert: "a|b" becomes "a• |b", then "a• #|b", then "a• #■
        // |b".
        shadowOf(activity).clickMenuItem(R.id.action_circle);
        shadowOf(activity).clickMenuItem(R.id.action_tag);
        shadowOf(activity).clickMenuItem(R.id.action_square);
        assertEquals("a• #■ b", text(activity, R.id.edit_text));
    }

    @Test
    public void countersTurnRedOnlyAboveTheirLimits() {
        MainActivity activity = launch();
        // At exactly 2200 characters the counter stays black, so the limit counts as allowed.
        type(activity, "x".repeat(2200));
        assertEquals(0xFF000000, color(activity, R.id.symCounterText));
        type(activity, "x".repeat(2201));
        assertEquals(0xFFFF0000, color(activity, R.id.symCounterText));

        // Thirty "#t " tags stay black and the 31st turns the counter red.
        type(activity, "#t ".repeat(30));
        assertEquals(0xFF000000, color(activity, R.id.hashCountText));
        type(activity, "#t ".repeat(31));
        assertEquals(0xFFFF0000, color(activity, R.id.hashCountText));

        // Dropping back to zero tags restores black, so each update sets the colour either way.
        type(activity, "no tags");
        assertEquals("0#", text(activity, R.id.hashCountText));
        assertEquals(0xFF000000, color(activity, R.id.hashCountText));
    }

    @Test
    public void saveIgnoresEmptyText() {
        MainActivity activity = launch();
        type(activity, "");
        activity.findViewById(R.id.buttonSave).performClick();
        assertFalse(notes(activity).contains("tag"));
        // No toast appears for empty text, and preferences stay untouched.
        assertNull(ShadowToast.getLatestToast());
    }
}
