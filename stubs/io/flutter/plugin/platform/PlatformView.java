package io.flutter.plugin.platform;

import android.view.View;

/**
 * Stand-in for Flutter's PlatformView: the Android view that a platform view shows in Flutter.
 */
public interface PlatformView {

    View getView();

    void dispose();
}
