/*
 * Turns incoming Firebase Cloud Messaging deliveries into a local notification that opens
 * Dashboard. handleIntent rebuilds a RemoteMessage from any intent extras and passes it to
 * onMessageReceived. That method takes the title and body from the message's notification part and
 * hands them to showNotification. Any exception on that path falls back to the library's own
 * handleIntent.
 */
package org.drarania.spssirsa_eschool;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingServiceDemo extends FirebaseMessagingService {
    private static final String TAG = "FirebaseMsgServiceDemo";
    /**
     * Holds the builder from the most recent showNotification call; each call replaces it.
     */
    NotificationCompat.Builder mBuilder;
    String msgBody = "";
    String msgTitle = "";

    public FirebaseMessagingServiceDemo() {
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        showNotification(this,message.getNotification().getTitle(),message.getNotification().getBody(),intent );
    }

    @Override
    public void handleIntent(Intent intent) {
        try {
            if (intent.getExtras() != null) {
                // Every extra is copied into the message's data map as a string via toString.
                RemoteMessage.Builder builder = new RemoteMessage.Builder("FirebaseMessagingServiceDemo");
                for (String key : intent.getExtras().keySet()) {
                    builder.addData(key, intent.getExtras().get(key).toString());
                }
                onMessageReceived(builder.build());
            } else {
                super.handleIntent(intent);
            }
        } catch (Exception e) {
            // Exceptions from building the message or from onMessageReceived land here, so the
            // library's default handling still runs.
            super.handleIntent(intent);

        }
    }
    public void showNotification(Context context, String title, String body, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        // With a fixed id, each new notification replaces the one still shown instead of stacking.
        int notificationId = 1;
        String channelId = "channel-01";
        String channelName = "Channel Name";
        int importance = NotificationManager.IMPORTANCE_HIGH;

        // Channels exist only from API 26; creating a channel whose id already exists does not add
        // a second one, so repeating this for each message keeps a single channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(NotificationChannelFactory.create(channelId, channelName, importance));
        }
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        mBuilder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentTitle(title)
                .setContentText(body);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntent(intent);
        // FLAG_ONE_SHOT makes the pending intent usable once; with setAutoCancel, a tap opens
        // Dashboard and dismisses the notification.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_ONE_SHOT);

        mBuilder.setContentIntent(resultPendingIntent);
        notificationManager.notify(notificationId, mBuilder.build());

    }



}
