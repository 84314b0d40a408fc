package com.vendorpush;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the phone maker's push client SDK, whose push service can't be had here. It keeps,
 * per app package, whether the client is initialised and whether the app is registered for push;
 * registering needs an initialised client.
 */
public final class VendorPushClient {

    private static final Set<String> initialised = new HashSet<>();
    private static final Set<String> registered = new HashSet<>();

    public static synchronized void init(Context context) {
        initialised.add(context.getPackageName());
    }

    public static synchronized void register(Context context) {
        if (initialised.contains(context.getPackageName())) {
            registered.add(context.getPackageName());
        }
    }

    public static synchronized void unregister(Context context) {
        registered.remove(context.getPackageName());
    }

    public static synchronized boolean isInitialised(String packageName) {
        return initialised.contains(packageName);
    }

    public static synchronized boolean isRegistered(String packageName) {
        return registered.contains(packageName);
    }
}
