package com.lantalio.flutterqtalk;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;

/**
 * The app's Application. It starts ACRA, and keeps itself for static callers that have no
 * Context.
 */
public class QApplication extends Application {

    private static QApplication instance;

    public static QApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        ACRA.init(this);
    }
}
