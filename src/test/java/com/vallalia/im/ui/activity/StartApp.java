/*
 * A runnable harness rather than a check: it asserts nothing, so it passes whatever the app does,
 * and its use lies in the printed log.
 */
package com.vallalia.im.ui.activity;

import android.content.Intent;
import android.net.Uri;

import com.lantalio.flutterqtalk.modules.RNViewInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import io.flutter.plugin.common.MethodCall;

/**
 * The start (see README): launches TabMainActivity under Robolectric with the launcher intent, or
 * with -Duri=(a data URI) or -Dtext=(shared text), gives it window focus, plays Dart announcing
 * "dartInitialized", and prints every call that reached Dart and every event that reached JS.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends ActivityRun {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // uri wins when both properties are set; text is read only when uri is absent.
        if (System.getProperty("uri") != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("uri")));
        } else if (System.getProperty("text") != null) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, System.getProperty("text"));
        }
        launch(intent);
        controller.windowFocusChanged(true);
        common("dartInitialized", null);
        // Each entry pairs a channel name with the call that arrived on it.
        for (Map.Entry<String, MethodCall> call : dart.callsToDart) {
            System.out.println("Dart received on " + call.getKey() + ": " + call.getValue().method + " " + call.getValue().arguments);
        }
        // The React context exists only once the window-focus start has attached a root view;
        // without the focus call above, this would be null.
        for (Object[] event : RNViewInstanceManager.getInstanceManager().getCurrentReactContext().jsEvents) {
            System.out.println("JS received: " + event[0] + " " + event[1]);
        }
    }
}
