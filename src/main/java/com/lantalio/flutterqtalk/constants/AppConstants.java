package com.lantalio.flutterqtalk.constants;

public class AppConstants {

    /** The app's own URI scheme, as in TabMainActivity's appScheme. */
    public static final String APP_SCHEME = "qtalkaphone";
}
