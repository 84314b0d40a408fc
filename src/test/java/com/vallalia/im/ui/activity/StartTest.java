package com.vallalia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Looper;

import com.lantalio.flutterqtalk.modules.RNViewInstanceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void newReactInstance() {
        RNViewInstanceManager.clearInstanceManager();
    }

    @Test
    public void launchRegistersShortcutsAndChannelsAndReachesDart() {
        TabMainActivity activity = Robolectric.buildActivity(TabMainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("qtalkaphone://chat?jid=a@conference.x"))).setup().get();

        Set<String> ids = new HashSet<>();
        for (ShortcutInfo info : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(info.getId());
        }
        assertEquals(Set.of("search", "scan", "access_token"), ids);

        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        dart.deliver(TabMainActivity.COMMON_METHOD_CHANNEL_NAME, "dartInitialized", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dart.callsToDart.size());
        Map.Entry<String, MethodCall> call = dart.callsToDart.get(0);
        assertEquals(TabMainActivity.COMMON_METHOD_CHANNEL_NAME, call.getKey());
        assertEquals("openConversation", call.getValue().method);
        assertEquals(Map.of("jid", "a@conference.x", "chatType", 7), call.getValue().arguments);
    }
}
