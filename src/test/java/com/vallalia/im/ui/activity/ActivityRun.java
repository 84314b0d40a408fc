package com.vallalia.im.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lantalio.flutterqtalk.modules.RNViewInstanceManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

/** Launches TabMainActivity as Android does, and plays Dart through the Flutter stand-in. */
abstract class ActivityRun {

    ActivityController<TabMainActivity> controller;
    TabMainActivity activity;
    DartExecutor dart;

    @Before
    public void newReactInstance() {
        RNViewInstanceManager.clearInstanceManager();
    }

    TabMainActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(TabMainActivity.class, intent).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
        return activity;
    }

    /** Dart calls method on the common channel; gives the reply, once the main looper has run. */
    Object common(String method, Object arguments) {
        return deliver(TabMainActivity.COMMON_METHOD_CHANNEL_NAME, method, arguments);
    }

    Object rn(String method, Object arguments) {
        return deliver(TabMainActivity.RN_METHOD_CHANNEL_NAME, method, arguments);
    }

    Object deliver(String channel, String method, Object arguments) {
        Object reply = dart.deliver(channel, method, arguments);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /** The arguments of each call of method that reached Dart, in order. */
    List<Object> callsToDart(String method) {
        shadowOf(Looper.getMainLooper()).idle();
        List<Object> arguments = new ArrayList<>();
        for (Map.Entry<String, MethodCall> call : dart.callsToDart) {
            if (call.getValue().method.equals(method)) {
                arguments.add(call.getValue().arguments);
            }
        }
        return arguments;
    }
}
