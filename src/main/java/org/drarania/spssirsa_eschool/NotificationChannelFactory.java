/*
 * Wraps the NotificationChannel constructor in a class marked for API 26, which showNotification
 * calls only behind its SDK_INT check.
 */
package org.drarania.spssirsa_eschool;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.O)
public final class NotificationChannelFactory {

    public static NotificationChannel create(String channelId, CharSequence channelName, int importance) {
        return new NotificationChannel(channelId, channelName, importance);
    }
}
