/*
 * Checks how the activity drives React Native through the stubbed ReactInstanceManager. The root
 * view starts on the first window focus, is handed to Dart as a platform view and is recreated on
 * reload. Lifecycle, back presses, activity results, permission results and the menu key reach the
 * manager. Since no JS runs, the tests read what the stubs record: attached root views, lifecycle
 * state, lastActivityResult and devOptionsDialogShown.
 */
package com.vallalia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.common.LifecycleState;
import com.lantalio.flutterqtalk.modules.RNViewInstanceManager;
import com.lantalio.flutterqtalk.modules.picker.QPickerPackage;
import com.lantalio.flutterqtalk.views.ReactRootViewPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactNativeTest extends ActivityRun {

    /**
     * Read anew on each use, since a reload replaces the manager.
     */
    static ReactInstanceManager manager() {
        return RNViewInstanceManager.getInstanceManager();
    }

    static int attachedRootViews() throws Exception {
        // The stub keeps this list private, so reflection reads it; renaming the field breaks this
        // helper.
        Field field = ReactInstanceManager.class.getDeclaredField("mAttachedRootViews");
        field.setAccessible(true);
        return ((List<?>) field.get(manager())).size();
    }

    ReactRootView createPlatformView() {
        // Asks the Flutter engine's platform-view registry for a ReactRootViewPlugin view, as Dart
        // would when it embeds one.
        return (ReactRootView) activity.getFlutterEngine().getPlatformViewRegistry().createView(ReactRootViewPlugin.VIEW_TYPE, 1).getView();
    }

    @Test
    public void firstWindowFocusStartsTheReactAppOnce() throws Exception {
        launch(new Intent());
        controller.windowFocusChanged(true);
        // A second focus starts nothing more, so one root view stays attached.
        controller.windowFocusChanged(true);
        assertEquals(1, attachedRootViews());
        ReactRootView root = activity.getReactRootView();
        assertEquals("opsappRN", root.getJSModuleName());
        assertEquals("https://chat.example", root.getAppProperties().getString("server"));
        assertEquals("ejabhost1", root.getAppProperties().getString("domain"));
        assertTrue(manager().getPackages().get(0) instanceof QPickerPackage);
    }

    @Test
    public void dartsPlatformViewIsTheRootViewAndANewOneAfterReload() {
        launch(new Intent());
        controller.windowFocusChanged(true);
        ReactRootView first = activity.getReactRootView();
        assertSame(first, createPlatformView());

        ReactInstanceManager oldManager = manager();
        // Reload tells Dart once through Workbench.reload and builds a new manager; Dart's next
        // platform view is then a new root view bound to that manager.
        activity.reloadReactRootView();
        assertEquals(1, callsToDart("Workbench.reload").size());
        ReactRootView second = createPlatformView();
        assertNotSame(first, second);
        assertSame(manager(), second.getReactInstanceManager());
        assertNotSame(oldManager, manager());
    }

    @Test
    public void lifecycleReachesTheInstanceManager() throws Exception {
        launch(new Intent());
        controller.windowFocusChanged(true);
        assertEquals(LifecycleState.RESUMED, manager().getLifecycleState());
        controller.pause();
        assertEquals(LifecycleState.BEFORE_RESUME, manager().getLifecycleState());
        controller.resume().pause().stop().destroy();
        // Running on through resume, pause, stop and destroy leaves the lifecycle at
        // BEFORE_CREATE.
        assertEquals(LifecycleState.BEFORE_CREATE, manager().getLifecycleState());
        // The stub only ever adds to that list, so 0 means manager() no longer returns the manager
        // the root view joined.
        assertEquals(0, attachedRootViews());
    }

    @Test
    public void backGoesToReactNativeOnlyWithMoreThanOneRootView() {
        launch(new Intent());
        controller.windowFocusChanged(true);
        // With one root view, the press falls through to the default and finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        launch(new Intent());
        controller.windowFocusChanged(true);
        // A second root view makes the press reach Dart as one ExitApp.exitApp call, and the
        // activity keeps running.
        activity.initReactRootView();
        activity.onBackPressed();
        assertEquals(1, callsToDart("ExitApp.exitApp").size());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void activityResultsReachReactNativeOnlyWithAContext() {
        launch(new Intent());
        Intent data = new Intent("result");
        // Before the first window focus no React context exists, so the result is not forwarded.
        activity.onActivityResult(1, 2, data);
        assertNull(manager().lastActivityResult);
        controller.windowFocusChanged(true);
        activity.onActivityResult(1, 2, data);
        assertEquals(List.of(activity, 1, 2, data), List.of(manager().lastActivityResult));
    }

    @Test
    public void permissionResultsReachTheListener() {
        launch(new Intent());
        final int[] granted = new int[1];
        String[] camera = {"android.permission.CAMERA"};
        // The listener gets request code 5 and grant result 0, so it stores 0 + 5 = 5.
        activity.requestPermissions(camera, 5, (requestCode, permissions, grantResults) -> {
            granted[0] = grantResults[0] + requestCode;
            return true;
        });
        assertEquals(5, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(5, camera, new int[]{0});
        assertEquals(5, granted[0]);
    }

    @Test
    public void menuKeyOpensTheDeveloperOptions() {
        launch(new Intent());
        // The menu key is consumed, and the stub counts one developer-options request.
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
        assertEquals(1, manager().devOptionsDialogShown);
    }
}
