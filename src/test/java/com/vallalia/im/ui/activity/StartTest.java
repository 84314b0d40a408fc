/*
 * Follows one launch from a conference-chat URI. It checks the three dynamic shortcuts the launch
 * registers, that the URI becomes the single call Dart gets once it reports ready, and that a call
 * on the React Native channel reaches JS.
 */
package com.vallalia.im.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;

import com.lantalio.flutterqtalk.modules.RNViewInstanceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ActivityRun {

    @Test
    public void launchRegistersShortcutsAndChannelsAndReachesDart() {
        launch(new Intent(Intent.ACTION_VIEW, Uri.parse("qtalkaphone://chat?jid=a@conference.x")));

        Set<String> ids = new HashSet<>();
        for (ShortcutInfo info : activity.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            ids.add(info.getId());
        }
        assertEquals(Set.of("search", "scan", "access_token"), ids);

        common("dartInitialized", null);
        // Exactly one call, the held URI, arrives on the common channel.
        assertEquals(1, dart.callsToDart.size());
        assertEquals(TabMainActivity.COMMON_METHOD_CHANNEL_NAME, dart.callsToDart.get(0).getKey());
        assertEquals(List.of(Map.of("jid", "a@conference.x", "chatType", 7)), callsToDart("openConversation"));
        // The React Native channel is set up too.
        controller.windowFocusChanged(true);
        rn("onWorkbenchShow", null);
        assertEquals("opsapp_will_show", RNViewInstanceManager.getInstanceManager().getCurrentReactContext().jsEvents.get(0)[0]);
    }
}
