/*
 * Covers the two push paths. A notification message passed to FirebaseMessagingServiceDemo must
 * post one notification on channel-01, and that notification's tap must open Dashboard. A
 * student's registration must send this install's Firebase Installations ID to the ErpServer,
 * where the test reads it back by school and student.
 */
package org.drarania.spssirsa_eschool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTest {
    @Test
    public void notificationMessageIsShownAndOpensDashboard() throws Exception {
        // What the library hands to handleIntent: the received broadcast with the message's extras (gcm.n.e marks a notification message).
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.notification.title", "Holiday")
                .putExtra("gcm.notification.body", "The school remains closed on Friday.")
                .putExtra("google.message_id", "0:1")
                .putExtra("from", "/topics/spssirsa");
        // setupService creates the service through its normal lifecycle before handleIntent
        // receives the message as the messaging library delivers it.
        Robolectric.setupService(FirebaseMessagingServiceDemo.class).handleIntent(message);

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification is posted for the message.
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("channel-01", n.getChannelId());
        assertEquals("Holiday", shadowOf(n).getContentTitle());
        assertEquals("The school remains closed on Friday.", shadowOf(n).getContentText());
        // Sending the content PendingIntent starts an activity, which is recorded on the
        // application.
        n.contentIntent.send();
        assertEquals(Dashboard.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationSendsThisInstallsId() throws Exception {
        DatabaseHandler db = register("1001", "1234");
        // A one-element array lets the lambda hand its result back to the test thread.
        String[] id = new String[1];
        // Both calls run off the main thread, because Tasks.await throws when called on the main
        // thread.
        Thread t = new Thread(() -> {
            db.sendRegistrationToServer(db.Get_cid(), "1001");
            try {
                id[0] = Tasks.await(FirebaseInstallations.getInstance().getId());
            } catch (Exception e) {
                // On failure the exception text is stored, so the assertion below fails showing
                // it.
                id[0] = e.toString();
            }
        });
        t.start();
        // Keeps running the main looper while the thread works, and gives up after 10 seconds.
        waitUntil(() -> !t.isAlive());
        assertEquals(id[0], erp.token("spssirsa", "1001"));
    }
}
