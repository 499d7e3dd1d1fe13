/*
 * Robolectric tests of the guest messages. The list loads two messages from the test server and
 * shows their text unescaped. The add form refuses empty fields, asks for confirmation, posts the
 * message to the server and opens the list again. With the server gone, the form shows the error
 * toast and stays open; fill sets the form's three fields.
 */
package com.priredor.grrapp;

import static com.priredor.grrapp.TestSupport.nextStarted;
import static com.priredor.grrapp.TestSupport.string;
import static com.priredor.grrapp.TestSupport.text;
import static com.priredor.grrapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.priredor.grrapp.messages.AddMessageActivity;
import com.priredor.grrapp.messages.MessagesListingActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.JsonFetcher;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends WithServer {

    static void fill(AddMessageActivity form, String name, String location, String message) {
        ((EditText) form.findViewById(R.id.txtName)).setText(name);
        ((EditText) form.findViewById(R.id.txtLoc)).setText(location);
        ((EditText) form.findViewById(R.id.txtMsg)).setText(message);
    }

    @Test
    public void messagesListUnescapedAndAddOpensTheForm() {
        MessagesListingActivity list = TestSupport.openFromHome(R.id.messages, MessagesListingActivity.class);
        waitFor(() -> list.messageList.getCount() == 2);
        View first = list.messageList.getAdapter().getView(0, null, list.messageList);
        assertEquals("Alex", text(first, R.id.msgName));
        assertEquals("Spa", text(first, R.id.msgFrom));
        assertEquals("2026-06-10", text(first, R.id.msgDate));
        // The line break and the apostrophe come through as plain text, not escaped.
        assertEquals("Great race!\nSee you next year", text(first, R.id.msgMsg));
        assertEquals("Thanks, it's a date!", text(first, R.id.msgReply));

        shadowOf(list).clickMenuItem(R.id.add_message);
        assertEquals(AddMessageActivity.class.getName(), nextStarted().getComponent().getClassName());
        TestSupport.clickNavigation(list);
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingAMessageNeedsEveryFieldPostsItAndListsIt() throws Exception {
        AddMessageActivity form = Robolectric.buildActivity(AddMessageActivity.class).setup().get();
        // An empty location is enough to refuse sending: a toast appears and no confirmation
        // dialog opens.
        fill(form, "Kim", "", "Hello");
        shadowOf(form).clickMenuItem(R.id.send);
        assertEquals(string(R.string.missing_data), TestSupport.toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        fill(form, "Kim", "Monza", "Hello\nall, it's me");
        shadowOf(form).clickMenuItem(R.id.send);
        // Sending first asks for confirmation, and the positive button starts the post.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The post runs in the background, so the test waits for the sent toast before checking
        // the store.
        waitFor(() -> string(R.string.message_sent).equals(TestSupport.toast()));
        assertTrue(form.isFinishing());
        JSONArray stored = server.store.getJSONArray("messages");
        JSONObject kim = stored.getJSONObject(stored.length() - 1);
        // The new message gets id 3, after the two stored ones, and its text is kept as typed.
        assertEquals(3, kim.getInt("msg_id"));
        assertEquals("Monza", kim.getString("msg_loc"));
        assertEquals("Hello\nall, it's me", kim.getString("msg_msg"));

        // After sending, the form starts the listing, which then shows the new message as the
        // third row.
        Intent listing = nextStarted();
        MessagesListingActivity list = Robolectric.buildActivity(MessagesListingActivity.class, listing).setup().get();
        waitFor(() -> list.messageList.getCount() == 3);
        View row = list.messageList.getAdapter().getView(2, null, list.messageList);
        assertEquals("Kim", text(row, R.id.msgName));
        // A message with no reply yet shows a dash.
        assertEquals("-", text(row, R.id.msgReply));
        // Navigation from the form leads to the listing rather than to home.
        TestSupport.clickNavigation(form);
        assertEquals(MessagesListingActivity.class.getName(), nextStarted().getComponent().getClassName());

        // From here on the server no longer answers.
        server.stop();
        // No answer after an earlier one (the emptied object), then no answer ever (null).
        for (int run = 0; run < 2; run++) {
            // Toasts are reset so the first run's error toast cannot satisfy the second run's
            // wait.
            ShadowToast.reset();
            AddMessageActivity refused = Robolectric.buildActivity(AddMessageActivity.class).setup().get();
            fill(refused, "Kim", "Monza", "Again");
            shadowOf(refused).clickMenuItem(R.id.send);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(() -> string(R.string.error).equals(TestSupport.toast()));
            // On failure the form stays open and the progress dialog is closed.
            assertEquals(false, refused.isFinishing());
            assertEquals(false, refused.progressDialog.isShowing());
            JsonFetcher.lastResponse = null;
        }
    }

    @Test
    public void messageErrorAnswersEndInTheirToasts() throws Exception {
        // Runs the same shared error checks as the other listings, with the messages store key and
        // the no_message toast.
        TestSupport.assertErrorAnswers(server, MessagesListingActivity.class, "messages", R.string.no_message, a -> a.messageList);
    }
}
