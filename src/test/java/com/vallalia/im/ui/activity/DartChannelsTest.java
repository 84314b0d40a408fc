package com.vallalia.im.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.webkit.CookieManager;

import com.facebook.react.bridge.ReactContext;
import com.lantalio.flutterqtalk.modules.RNViewInstanceManager;
import com.vendorpush.VendorPushClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DartChannelsTest extends ActivityRun {

    @Test
    public void pushMethodsReachThePushClientAndClearPushCancelsNotifications() {
        launch(new Intent());
        String app = activity.getPackageName();
        common("initPush", null);
        common("registPush", null);
        assertTrue(VendorPushClient.isInitialised(app) && VendorPushClient.isRegistered(app));
        common("unregistPush", null);
        assertTrue(!VendorPushClient.isRegistered(app));

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        notifications.notify(1, new Notification());
        common("clearPush", null);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void setCookiesSetsEachItemUntilOneIsNotAMap() {
        launch(new Intent());
        List<Object> items = new ArrayList<>();
        items.add(Map.of("domain", "a.example", "key", "sid", "value", 42));
        items.add("not a map");
        items.add(Map.of("domain", "b.example", "key", "sid", "value", 43));
        common("setCookies", items);
        assertEquals("sid=42", CookieManager.getInstance().getCookie("a.example"));
        assertNull(CookieManager.getInstance().getCookie("b.example"));
    }

    @Test
    public void settingsDesktopAndLog() {
        launch(new Intent());
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "Settings";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())), settings);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Settings.ACTION_WIFI_SETTINGS), settings);
        common("openSetting", null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        common("openWiFiSetting", null);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        common("backToDesktop", null);
        assertTrue(shadowOf(activity).isTaskMovedToBack());

        common("androidLog", "from dart");
        assertEquals("from dart", ShadowLog.getLogsForTag("LogUtil").get(0).msg);
        assertEquals(Log.ERROR, ShadowLog.getLogsForTag("LogUtil").get(0).type);
    }

    @Test
    public void openWithOtherAppViewsTheFileWithItsType() throws Exception {
        launch(new Intent());
        File pdf = new File(activity.getCacheDir(), "a.pdf");
        Files.write(pdf.toPath(), new byte[]{1});
        common("openWithOtherApp", pdf.getPath());
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void reportErrorAndReportExceptionReachAcra() throws Exception {
        launch(new Intent());
        common("reportError", "dart failed");
        common("reportException", "dart went wrong");
        String reports = "";
        for (File report : activity.getDir("ACRA-approved", 0).listFiles()) {
            reports += report.getName() + " " + new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8) + "\n";
        }
        assertTrue(reports, reports.contains("dart failed") && reports.contains("-IS_SILENT.stacktrace"));
        assertTrue(reports, reports.contains("dart went wrong"));
    }

    @Test
    public void getFileMd5RepliesTheHexMd5OrNullForAMissingFile() throws Exception {
        launch(new Intent());
        File file = new File(activity.getCacheDir(), "abc");
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.UTF_8));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", common("getFileMd5", file.getPath()));
        assertNull(common("getFileMd5", file.getPath() + ".missing"));
    }

    @Test
    public void connectToWiFiRequestsTheNetwork() {
        launch(new Intent());
        common("connectToWiFi", Map.of("ssid", "office", "password", "secret123"));
        assertEquals(1, shadowOf(activity.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().size());
    }

    @Test
    public void badgeUnreadsReachJsOnlyWithAContextAndAllGood() {
        launch(new Intent());
        List<Map<String, Object>> unreads = new ArrayList<>();
        unreads.add(Map.of("fid", "3", "unread_num", 5, "username", "u"));
        rn("syncDiscoverBadgeUnreads", unreads);
        rn("onWorkbenchShow", null);
        assertNull(RNViewInstanceManager.getInstanceManager().getCurrentReactContext());

        controller.windowFocusChanged(true);
        ReactContext react = RNViewInstanceManager.getInstanceManager().getCurrentReactContext();
        rn("syncDiscoverBadgeUnreads", unreads);
        assertEquals(1, react.jsEvents.size());
        assertEquals("badgeUnreads", react.jsEvents.get(0)[0]);
        assertEquals(List.of(Map.of("fid", 3, "unread_num", 5, "username", "u")), react.jsEvents.get(0)[1]);

        unreads.add(Map.of("fid", "x", "unread_num", 1, "username", "v"));
        rn("syncDiscoverBadgeUnreads", unreads);
        assertEquals(1, react.jsEvents.size());
    }
}
