package com.vallalia.im.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.lantalio.flutterqtalk.modules.RNViewInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

/**
 * The start (see README): launches TabMainActivity under Robolectric with the launcher intent, or
 * with -Duri=(a data URI) or -Dtext=(shared text), gives it window focus, plays Dart announcing
 * "dartInitialized", and prints every call that reached Dart and every event that reached JS.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (System.getProperty("uri") != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("uri")));
        } else if (System.getProperty("text") != null) {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, System.getProperty("text"));
        }
        ActivityController<TabMainActivity> controller = Robolectric.buildActivity(TabMainActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        DartExecutor dart = controller.get().getFlutterEngine().getDartExecutor();
        dart.deliver(TabMainActivity.COMMON_METHOD_CHANNEL_NAME, "dartInitialized", null);
        shadowOf(Looper.getMainLooper()).idle();
        for (Map.Entry<String, MethodCall> call : dart.callsToDart) {
            System.out.println("Dart received on " + call.getKey() + ": " + call.getValue().method + " " + call.getValue().arguments);
        }
        for (Object[] event : RNViewInstanceManager.getInstanceManager().getCurrentReactContext().jsEvents) {
            System.out.println("JS received: " + event[0] + " " + event[1]);
        }
    }
}
