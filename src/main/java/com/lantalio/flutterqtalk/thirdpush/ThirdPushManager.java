package com.lantalio.flutterqtalk.thirdpush;

import android.content.Context;

import com.vendorpush.VendorPushClient;

/**
 * Push through the phone maker's push service.
 */
public class ThirdPushManager {

    public static void initPush(Context context) {
        VendorPushClient.init(context);
    }

    public static void registerPush(Context context) {
        VendorPushClient.register(context);
    }

    public static void unregisterPush(Context context) {
        VendorPushClient.unregister(context);
    }
}
