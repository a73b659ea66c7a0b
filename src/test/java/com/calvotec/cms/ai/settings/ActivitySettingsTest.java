/*
 * Robolectric tests drive the note settings screens against a test backend started fresh for each
 * test, and check both what the screens show and the requests the backend recorded. setUp signs a
 * user in and has SettingsManager fetch settings once. It then waits until the backend has seen
 * that fetch, so every test starts with one settingInfo request already counted. Screens and
 * server replies run asynchronously, so tests wait with Backend.await or idle the main looper
 * before asserting.
 */
package com.calvotec.cms.ai.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.cms.AIVoice.R;
import com.cms.AIVoice.testing.Backend;
import com.cms.AIVoice.testing.Toasts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.backend.BackendServer;

/** The note settings screen (started by its intent): values fetched from the server, the hot words and the
 * language changed there and sent back. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySettingsTest {
    /**
     * Replaced in every setUp; tests read back the requests the screens sent, by path, through
     * lastRequest and requests.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() {
        server = Backend.start();
        app = RuntimeEnvironment.getApplication();
        Backend.signIn(server, "13800004444");
        // A null argument leaves no callback to wait on, so completion is detected on the next
        // line by the request reaching the backend instead.
        SettingsManager.INSTANCE.requestSettings(null);
        // This waits only for the request to arrive, not for its reply to be applied to
        // SettingsManager.
        Backend.await("settings", () -> server.lastRequest("filegpt/user/settingInfo") != null);
    }

    /**
     * Reads the text of view id inside the row-th child. populateItems first builds the rows from
     * the adapter; without it, getChildAt would have no row view to return under Robolectric.
     */
    private static String row(ListView list, int row, int id) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Passes row as both the position and the item id.
     */
    private static void click(ListView list, int row) {
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(row), row, row);
    }

    /** The screen shows the fetched settings and each row opens its screen, the import row the file picker. */
    @Test
    public void settingsRowsShowTheValuesAndOpenTheirScreens() {
        ActivitySettings screen = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ListView list = screen.findViewById(R.id.ai_note_setting_recycle);
        // Two requests are expected: the one from setUp plus one the screen makes on opening.
        // Waiting for the second proves the screen asked the server again.
        Backend.await("fetched", () -> server.requests("filegpt/user/settingInfo").size() == 2);
        // Idles the main looper so results posted to the main thread reach the list before its
        // rows are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fresh user has no voiceprint and no hot words, hence the "no" text in row 0 and a
        // count of 0 in row 1.
        assertEquals(app.getString(R.string.registe_sound_groove_detail_no), row(list, 0, R.id.setting_item_detail));
        assertEquals(app.getString(R.string.registe_keywords_manager_size, 0), row(list, 1, R.id.setting_item_detail));

        // Every click queues one started intent, and getNextStartedActivity takes them in order,
        // so each assert reads the intent of the click just before it.
        click(list, 0);
        assertEquals(ActivitySoundGroove.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(list, 1);
        assertEquals(ActivityHotKeyword.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(list, 2);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Hot words: added in the dialog (a repeat is refused), sent to the server, shown on the wall and in the
     * settings row; removed in edit mode and sent again. */
    @Test
    public void hotWordsAreAddedAndRemoved() {
        // The settings screen stays alive while the hot word screen runs, so its row can later
        // show the new count without being reopened.
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        ActivityHotKeyword screen = Robolectric.buildActivity(ActivityHotKeyword.class).setup().get();
        ViewGroup wall = screen.findViewById(R.id.keyword_manager_wall);
        // Child 0 of the wall is the add entry here: clicking it opens the add dialog.
        wall.getChildAt(0).performClick();
        // Idles the main looper so the dialog fragment is attached and can be found by its tag.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("FragmentAddKeywordDialog");
        EditText edit = dialog.requireView().findViewById(R.id.dialog_add_keyword_edit);
        edit.setText("项目");
        // The editor action adds the typed word. Sending the same word a second time is refused
        // with the toast checked next.
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        edit.setText("项目");
        edit.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals(app.getString(R.string.hot_keyword_exists), Toasts.latest());
        // typed or pasted text with spaces and an emoji is not taken
        edit.setText("会 议😀");
        assertEquals("", edit.getText().toString());
        edit.setText("会议");
        // Confirm takes the word still in the field and sends the whole list.
        dialog.requireView().findViewById(R.id.dialog_add_keyword_confirm).performClick();

        Backend.await("sent", () -> server.lastRequest("filegpt/user/updateUserHotWord") != null);
        // Three children means the add entry plus the two words.
        Backend.await("wall", () -> wall.getChildCount() == 3);
        // hotWord is a JSON array text in the order the words were added: the one from the editor
        // action first, then the one confirmed.
        assertEquals("[\"项目\",\"会议\"]", server.lastRequest("filegpt/user/updateUserHotWord").json().getString("hotWord"));
        ListView list = settings.findViewById(R.id.ai_note_setting_recycle);
        assertEquals(app.getString(R.string.registe_keywords_manager_size, 2), row(list, 1, R.id.setting_item_detail));

        // The title bar is reached through the back button's parent; its last child is the
        // edit-mode switch.
        ViewGroup title = (ViewGroup) screen.findViewById(R.id.keyword_manager_title).findViewById(R.id.title_back).getParent();
        title.getChildAt(title.getChildCount() - 1).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.keyword_manager_delete_layout).getVisibility());
        // Only the second word is sent afterwards, so in edit mode child 0 carries the first word
        // and its remove button.
        wall.getChildAt(0).findViewById(R.id.keyword_item_remove).performClick();
        screen.findViewById(R.id.keyword_manager_delete_confirm).performClick();
        // Two requests means the one sent after adding plus this one.
        Backend.await("sent again", () -> server.requests("filegpt/user/updateUserHotWord").size() == 2);
        assertEquals("[\"会议\"]", server.lastRequest("filegpt/user/updateUserHotWord").json().getString("hotWord"));
        Backend.await("edit mode ends", () -> screen.findViewById(R.id.keyword_manager_delete_layout).getVisibility() == View.GONE);
    }

    /** The language row opens the language dialog; the rewrite language chosen there is sent and kept. */
    @Test
    public void languageIsChangedAndSent() {
        // The controller is kept so the activity can be re-created later in this test.
        ActivityController<ActivitySettings> controller = Robolectric.buildActivity(ActivitySettings.class).setup();
        click(controller.get().findViewById(R.id.ai_language_setting_recycle), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("LanguageRecognitionDialog");
        // The rewrite row opens a popup window, not another dialog; its options are read from the
        // latest popup.
        dialog.requireView().findViewById(R.id.rewrite_layout).performClick();
        ViewGroup options = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.option_container);
        // Option 1 later shows as English and is sent as rewrite 1.
        options.getChildAt(1).performClick();
        // re-created as on a rotation, the dialog comes back with the choice made
        controller.recreate();
        // Idles so the re-created activity's fragment manager restores and attaches the dialog.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // re-created means new activity and fragment objects, so the dialog is looked up again
        // instead of reusing the old reference.
        dialog = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("LanguageRecognitionDialog");
        assertEquals(app.getString(R.string.english), ((TextView) dialog.requireView().findViewById(R.id.tv_rewrite)).getText().toString());
        dialog.requireView().findViewById(R.id.confirm_button).performClick();

        Backend.await("sent", () -> server.lastRequest("filegpt/user/updateHuijiLang") != null);
        // The rewrite choice is sent as the integer index of the option picked, 1 here.
        assertEquals(1, server.lastRequest("filegpt/user/updateHuijiLang").json().getIntValue("rewrite"));
        Backend.await("saved", () -> app.getString(R.string.setting_success).equals(Toasts.latest()));
        // SettingsManager holds the new value only once the server's success reply has been
        // handled, which the toast wait above ensures.
        assertEquals(1, SettingsManager.INSTANCE.getLanguageSettings().rewrite);
    }
}
