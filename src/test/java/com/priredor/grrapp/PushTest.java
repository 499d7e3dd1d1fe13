/*
 * Drives the messaging service under Robolectric with push intents and checks the notifications it
 * posts and the token it keeps. setUp starts a local HTTP server on a free port that serves the
 * launcher PNG only at /p.png, so a picture URL can be made to load or to fail, and tearDown stops
 * it. deliver clears earlier notifications before each push, so waiting for an id cannot return an
 * old one. The token test then sends a message through the form against the app's server and reads
 * the stored message back.
 */
package com.priredor.grrapp;

import static com.priredor.grrapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.priredor.grrapp.helper.MyFirebaseMessagingService;
import com.priredor.grrapp.messages.AddMessageActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

import app.ui.listeners.AppState;
import server.AppServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private HttpServer images;
    private String picture;

    /** Serves the launcher icon as the picture; any other path answers 404. */
    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        // Port 0 lets the system pick a free port; the real port is read back after start to build
        // the picture URL.
        images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/p.png");
            // A response length of -1 tells HttpServer there is no body, so a miss answers a bare
            // 404 and the empty write only closes the stream.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(found ? png : new byte[0]);
            }
        });
        images.start();
        picture = "http://127.0.0.1:" + images.getAddress().getPort() + "/p.png";
    }

    @After
    public void tearDown() {
        images.stop(0);
    }

    private static NotificationManager manager() {
        return (NotificationManager) TestSupport.context().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /** Delivers the push intent to the service and waits for the notification with that id. */
    private static Notification deliver(Intent push, int id) {
        // Every push in the first test except the last reuses id 101, so without this clear the
        // wait could pass on the previous notification.
        manager().cancelAll();
        // startCommand hands the intent to the service; the notification may be posted after this
        // returns, hence the polling wait that follows.
        Robolectric.buildService(MyFirebaseMessagingService.class, push).create().startCommand(0, 1);
        waitFor(() -> notifications().getNotification(id) != null);
        return notifications().getNotification(id);
    }

    @Test
    public void receivedMessagesPostNotificationsWithTheirPicture() {
        Notification shown = deliver(new Intent().putExtra("gcm.n.title", "Pit lane open")
                .putExtra("gcm.n.body", "Come and see the cars").putExtra("gcm.n.image", picture), 101);
        assertEquals("Pit lane open", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come and see the cars", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(shown.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("com.example.teamapp.ANDROID", shown.getChannelId());

        // Same id, but the image URL now gets a 404, so the notification must still appear with
        // its title and no picture.
        Notification missingPicture = deliver(new Intent().putExtra("gcm.n.title", "Rain")
                .putExtra("gcm.n.body", "Wet race").putExtra("gcm.n.image", picture + ".gone"), 101);
        assertEquals("Rain", missingPicture.extras.getString(Notification.EXTRA_TITLE));
        assertNull(missingPicture.extras.get(Notification.EXTRA_PICTURE));

        // A data-style push: plain title and text extras and a topic sender, with none of the
        // gcm.n keys.
        Notification data = deliver(new Intent().putExtra("title", "Results").putExtra("text", "P1: car 7")
                .putExtra("from", "/topics/grrracing"), 101);
        assertEquals("Results", data.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("P1: car 7", data.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // SDK_INT is forced to 25 (N_MR1) to take the pre-Oreo path, and the finally block
        // restores it so later tests in the same JVM see the real level.
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try {
            Notification compat = deliver(new Intent().putExtra("gcm.n.title", "Old phone")
                    .putExtra("gcm.n.body", "Still here").putExtra("gcm.n.image", picture), 1);
            assertEquals("Old phone", compat.extras.getString(Notification.EXTRA_TITLE));
            assertNotNull(compat.extras.get(Notification.EXTRA_PICTURE));
            assertEquals(R.mipmap.ic_launcher, compat.getSmallIcon().getResId());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void newTokenIsKeptAndPostedWithAMessage() throws Exception {
        // A NEW_TOKEN intent carrying the token; the test waits until AppState.fcmToken holds it,
        // then expects it saved under key fb in the private preferences file named _.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent(FirebaseMessagingService.NEW_TOKEN).putExtra("token", "token-42")).create().startCommand(0, 1);
        waitFor(() -> "token-42".equals(AppState.fcmToken));
        assertEquals("token-42", TestSupport.context().getSharedPreferences("_", Context.MODE_PRIVATE).getString("fb", null));

        AppServer server = AppServer.start(TestSupport.context());
        try {
            AddMessageActivity form = Robolectric.buildActivity(AddMessageActivity.class).setup().get();
            // Fills the form, sends it and confirms the dialog; the form finishing marks the post
            // as done, and the last stored message must carry the token under fcmt.
            MessagesTest.fill(form, "Kim", "Monza", "Hi");
            shadowOf(form).clickMenuItem(R.id.send);
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitFor(form::isFinishing);
            JSONArray messages = server.store.getJSONArray("messages");
            assertEquals("token-42", messages.getJSONObject(messages.length() - 1).getString("fcmt"));
        } finally {
            // Stopped in finally so a failed assertion still shuts the server down.
            server.stop();
        }
    }
}
