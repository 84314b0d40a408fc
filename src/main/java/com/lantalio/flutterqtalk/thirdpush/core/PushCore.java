package com.lantalio.flutterqtalk.thirdpush.core;

import android.app.NotificationManager;
import android.content.Context;

public class PushCore {

    /** Cancels every notification the app shows. */
    public static void clearPush(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
