package com.lantalio.flutterqtalk.modules;

import com.facebook.react.ReactInstanceManager;
import com.lantalio.flutterqtalk.QApplication;
import com.lantalio.flutterqtalk.modules.picker.QPickerPackage;

/**
 * Holds the one React Native instance manager that the app shares.
 */
public class RNViewInstanceManager {

    private static ReactInstanceManager instanceManager;

    /** Builds the manager on the first call after start or after clearInstanceManager. */
    public static synchronized ReactInstanceManager getInstanceManager() {
        if (instanceManager == null) {
            instanceManager = ReactInstanceManager.builder()
                    .setApplication(QApplication.getInstance())
                    .setBundleAssetName("index.android.bundle")
                    .addPackage(new QPickerPackage())
                    .build();
        }
        return instanceManager;
    }

    public static synchronized void clearInstanceManager() {
        instanceManager = null;
    }
}
