/*
 * Runs the Flutter UI as the main screen, hosts a React Native root view inside it, and links the
 * three through two method channels. Dart calls in on the common channel for push, cookies,
 * settings screens, logging, error reports, file hashing and Wi‑Fi. On the RN channel, Dart sends
 * workbench and badge updates, which are re-emitted as React Native device events. Native code
 * calls back into Dart through static helpers that post to the main thread. The launch intent is
 * held until Dart reports it is ready, then parsed into a conversation to open, a shortcut scheme,
 * or a list of share messages as JSON strings. Lifecycle, back, permission and activity-result
 * events are forwarded to the shared React instance manager.
 */
package com.vallalia.im.ui.activity;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.modules.core.PermissionAwareActivity;
import com.facebook.react.modules.core.PermissionListener;
import com.lantalio.flutterqtalk.QApplication;
import com.lantalio.flutterqtalk.constants.AppConstants;
import com.lantalio.flutterqtalk.modules.ExtenalShareFile;
import com.lantalio.flutterqtalk.modules.ExtenalShareImage;
import com.lantalio.flutterqtalk.modules.ExtenalShareText;
import com.lantalio.flutterqtalk.modules.ExtenalShareUrl;
import com.lantalio.flutterqtalk.modules.ExtenalShareVideo;
import com.lantalio.flutterqtalk.modules.RNViewInstanceManager;
import com.lantalio.flutterqtalk.thirdpush.ThirdPushManager;
import com.lantalio.flutterqtalk.thirdpush.core.PushCore;
import com.lantalio.flutterqtalk.util.FileUtils;
import com.lantalio.flutterqtalk.util.IntentUtil;
import com.lantalio.flutterqtalk.util.LogUtil;
import com.lantalio.flutterqtalk.util.MD5Helper;
import com.lantalio.flutterqtalk.util.WifiConnectUtil;
import com.lantalio.flutterqtalk.views.ReactRootViewPlugin;
import com.vallalia.im.R;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.JSONUtil;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.acra.ACRA;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements PermissionAwareActivity so React Native modules can request runtime permissions
 * through requestPermissions, with results routed back through onRequestPermissionsResult.
 */
public class TabMainActivity extends FlutterActivity implements PermissionAwareActivity {

    /**
     * Static, so the static invoke helpers can reach it without an activity reference; it stays
     * null until configureFlutterEngine runs, and a later engine configuration overwrites it.
     */
    private static MethodChannel rnMethodChannel;

    /**
     * Shares the lifecycle of rnMethodChannel: it is created in configureFlutterEngine and stays
     * null before that, so invokeCommonMethod drops calls made too early.
     */
    private static MethodChannel commonMethodChannel;

    /**
     * Both channel names must match the names the Dart side registers, or calls in either
     * direction go unanswered.
     */
    public final static String COMMON_METHOD_CHANNEL_NAME = "com.lantalio.flutterQtalk/common_bridge";
    public final static String RN_METHOD_CHANNEL_NAME = "com.lantalio.flutterQtalk/rn_bridge";
    /**
     * Per-instance flag, so each new activity instance builds its own root view once, on its first
     * window focus.
     */
    private boolean reactRootViewInitialized;

    /**
     * Dispatches Dart calls by comparing method-name strings. Only getFileMd5 replies through
     * result; every other branch, and any unknown method name, returns without calling success,
     * error or notImplemented.
     */
    private void setUpCommonMethodChannel(){
        commonMethodChannel.setMethodCallHandler((@NonNull @NotNull MethodCall methodCall, @NonNull @NotNull MethodChannel.Result result) -> {
            // The four push branches hand the activity to the push helpers as their context and
            // ignore the arguments.
            if("initPush".equals(methodCall.method)){
                ThirdPushManager.initPush(TabMainActivity.this);
            }else if("registPush".equals(methodCall.method)){
                ThirdPushManager.registerPush(TabMainActivity.this);
            }else if("unregistPush".equals(methodCall.method)){
                ThirdPushManager.unregisterPush(TabMainActivity.this);
            }else if("clearPush".equals(methodCall.method)){
                PushCore.clearPush(TabMainActivity.this);
            }else if("setCookies".equals(methodCall.method) && methodCall.arguments instanceof List){
                try{
                    List<Map> cookies = (List<Map>)methodCall.arguments;
                    // Creates the legacy sync-manager singleton, which older platform versions
                    // need before CookieManager is used.
                    CookieSyncManager.createInstance(this);
                    CookieManager instance = CookieManager.getInstance();
                    instance.setAcceptCookie(true);
                    for (Map item : cookies) {
                        instance.setCookie(String.valueOf(item.get("domain")),String.format("%s=%s;", item.get("key"),item.get("value")));
                    }
                    // Writes the cookies to persistent storage now instead of waiting for the
                    // WebView's own periodic sync.
                    instance.flush();

                }catch (Exception e){
                    LogUtil.e(QApplication.class.getSimpleName(), "setCookie", e);
                }
            }else if("openSetting".equals(methodCall.method)){
                // Targets this package's system details screen. The resolveActivity check skips
                // startActivity when no activity handles that action, which avoids
                // ActivityNotFoundException.
                Intent openIntent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                if (openIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(openIntent);
                }
            }else if("androidLog".equals(methodCall.method)){
                // Casts the argument to String, so a non-string argument throws ClassCastException
                // inside the handler.
                LogUtil.e((String)methodCall.arguments);
            }else if("backToDesktop".equals(methodCall.method)){
                // With false, the task moves to the background only when this activity is the root
                // of its task; otherwise the call does nothing.
                moveTaskToBack(false);
            }else if("exitApp".equals(methodCall.method)){
                // Ends the whole process at once, without finishing activities or running their
                // lifecycle callbacks.
                System.exit(0);
            }else if("openWithOtherApp".equals(methodCall.method)){
                // IntentUtil builds a viewing intent for the path. If no app can take it, the
                // exception is caught and a long toast is shown instead of crashing.
                Intent viewMediaIntent = IntentUtil.getFileIntent(TabMainActivity.this, (String) methodCall.arguments, false);
                try{
                    startActivity(viewMediaIntent);
                } catch (Exception e) {
                    Toast.makeText(TabMainActivity.this, "无法打开指定文件,请于系统浏览器中查看", Toast.LENGTH_LONG).show();
                }
            }else if("openPush".equals(methodCall.method)){
                // openPush drains the deferred launch intent for conversation and shortcut routing
                // only; share extras in that intent are not processed. Clearing the field makes
                // the intent run once.
                if (pendingIntent != null) {
                    handleIntentData(pendingIntent);
                    pendingIntent = null;
                }
            }else if("dartInitialized".equals(methodCall.method)){
                // Runs share handling before conversation routing, then clears the field. Because
                // openPush and dartInitialized both clear it, whichever arrives first consumes the
                // intent and the other finds null.
                if (pendingIntent != null) {
                    handleShareAction(pendingIntent);
                    handleIntentData(pendingIntent);
                    pendingIntent = null;
                }
            }else if("reportError".equals(methodCall.method) && methodCall.arguments instanceof String){
                // reportError goes through ACRA's handleException, which follows the configured
                // reporting interaction. reportException below uses handleSilentException, which
                // sends the report without notifying the user.
                ACRA.getErrorReporter().handleException(createCrashException((String)methodCall.arguments));
            }else if("reportException".equals(methodCall.method) && methodCall.arguments instanceof String){
                ACRA.getErrorReporter().handleSilentException(createCrashException((String)methodCall.arguments));
            }else if("getFileMd5".equals(methodCall.method)){
                // The path is passed to the hashing helper as is; the returned hash is the only
                // value this channel sends back.
                String path = (String)methodCall.arguments;
                result.success(MD5Helper.getMD5ByFilename(path));
            }else if("connectToWiFi".equals(methodCall.method) && methodCall.arguments instanceof Map){
                Map arguments = (Map) methodCall.arguments;
                WifiConnectUtil.connectToWifi((String) arguments.get("ssid"), (String) arguments.get("password"));
            }else if("openWiFiSetting".equals(methodCall.method)){
                Intent openWiFiIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // getActivity() in a FlutterActivity returns this activity, so this is the same
                // package manager the settings branch above uses.
                if (openWiFiIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    startActivity(openWiFiIntent);
                }
            }
        });
    }

    /**
     * Handles calls from the RN-facing Dart side; neither branch answers through result.
     */
    private void setUpRnMethodChannel(){
        rnMethodChannel.setMethodCallHandler((@NonNull @NotNull MethodCall methodCall, @NonNull @NotNull MethodChannel.Result result) -> {
            if("onWorkbenchShow".equals(methodCall.method)){
                // Forwards the show notice to React Native as a device event, with no payload from
                // Dart.
                notifyWorkbenchShow();
            }else if("syncDiscoverBadgeUnreads".equals(methodCall.method)){
                // Expects a list of maps with fid, unread_num and username. toString plus parseInt
                // accepts numbers or numeric strings: fid 3 and unread_num "5" become ints 3 and
                // 5. A missing key throws NullPointerException and a non-numeric value throws
                // NumberFormatException; either is caught and logged, and since emit comes after
                // the loop, the whole batch is dropped.
                try {
                    List<Map> methodCallArgs = (List<Map>)methodCall.arguments;

                    WritableNativeArray writableNativeUnreadsArray = new WritableNativeArray();

                    for(Map methodCallArg:methodCallArgs){
                        WritableMap writableNativeMap = Arguments.createMap();
                        writableNativeMap.putInt("fid", Integer.parseInt(methodCallArg.get("fid").toString()));
                        writableNativeMap.putInt("unread_num", Integer.parseInt(methodCallArg.get("unread_num").toString()));
                        writableNativeMap.putString("username", methodCallArg.get("username").toString());
                        writableNativeUnreadsArray.pushMap(writableNativeMap);
                    }
                    // The event is emitted only while a React context exists; otherwise the built
                    // array is discarded.
                    ReactContext currentReactContext = RNViewInstanceManager.getInstanceManager().getCurrentReactContext();
                    if (currentReactContext != null) {
                        currentReactContext
                                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                                .emit(BADGE_EVENT_UNREADS, writableNativeUnreadsArray);
                    }
                }catch (Exception e){
                    LogUtil.e(QApplication.class.getSimpleName(), "setCsyncDiscoverBadgeUnreads异常", e);
                }
            }
        });

    }

    /**
     * Event names that React Native JavaScript listeners subscribe to; they must stay in step with
     * the JS side.
     */
    private static final String WORKBENCH_EVENT_ON_SHOW = "opsapp_will_show";

    private static final String BADGE_EVENT_UNREADS = "badgeUnreads";

    /**
     * Static so push, shortcut and share code can reach Dart without an activity reference. It
     * does nothing before the channel exists. invokeMethod must run on the platform main thread,
     * so the call is always posted to the main looper, even when the caller is already on it. The
     * channel field is read when the Runnable runs, not when it is posted.
     */
    public static void invokeCommonMethod(final String method, final @androidx.annotation.Nullable Object argument, final @androidx.annotation.Nullable MethodChannel.Result resultInterface){
        if(null == commonMethodChannel){
            return;
        }
        Handler handler =new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                commonMethodChannel.invokeMethod(method, argument, resultInterface);
            }
        });
    }

    /**
     * Same posting and null rule as invokeCommonMethod, but sent on the RN channel.
     */
    public static void invokeRNMethod(final String method, final @androidx.annotation.Nullable Object argument, final @androidx.annotation.Nullable MethodChannel.Result resultInterface){
        if(null == rnMethodChannel){
            return;
        }
        Handler handler =new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                rnMethodChannel.invokeMethod(method, argument, resultInterface);
            }
        });
    }

    /**
     * Null until the first window focus and set back to null by disposeReactRootView;
     * getReactRootView exposes it to other code.
     */
    public ReactRootView mReactRootView;

    /**
     * Registers the root-view plugin, builds both channels on the engine's binary messenger, and
     * installs their handlers before storing the launch intent. The intent is not handled here;
     * Dart drains it later through openPush or dartInitialized.
     */
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        flutterEngine.getPlugins().add(new ReactRootViewPlugin());
        rnMethodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), RN_METHOD_CHANNEL_NAME);
        commonMethodChannel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), COMMON_METHOD_CHANNEL_NAME);
        setUpRnMethodChannel();
        setUpCommonMethodChannel();
        pendingIntent = getIntent();
    }

    /**
     * Only drops this activity's reference; the view is not unmounted here.
     */
    public void disposeReactRootView(){
        mReactRootView = null;
    }

    public ReactRootView getReactRootView(){
        return mReactRootView;
    }

    /**
     * App shortcuts are registered only on API 25 (N_MR1) and above, where ShortcutManager exists.
     * They are rebuilt on every onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            register();
        }
    }

    /**
     * Exceptions from the React host pause are swallowed. Only an AssertionError is reported,
     * silently, to ACRA; any other Throwable leaves no trace.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            RNViewInstanceManager.getInstanceManager().onHostPause(this);
        }catch (Throwable tr){
            if(tr instanceof AssertionError){
                ACRA.getErrorReporter().handleSilentException(tr);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity as the React host. When React Native has nothing to handle a
        // back press, it calls invokeDefaultOnBackPressed, which asks Dart to exit through the RN
        // channel. The empty callbacks ignore Dart's answer.
        RNViewInstanceManager.getInstanceManager()
                .onHostResume(
                        this,
                        new DefaultHardwareBackBtnHandler() {
                            @Override
                            public void invokeDefaultOnBackPressed() {
                                invokeRNMethod("ExitApp.exitApp", null, new MethodChannel.Result() {
                                    @Override
                                    public void success(@Nullable Object o) {

                                    }

                                    @Override
                                    public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

                                    }

                                    @Override
                                    public void notImplemented() {

                                    }
                                });
                            }
                        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies the React host first, then empties the manager's attached-view list so it no
        // longer holds root views from this destroyed activity.
        RNViewInstanceManager.getInstanceManager().onHostDestroy(this);
        clearAttachedRootViews();
    }

    /**
     * Reads ReactInstanceManager's private mAttachedRootViews field by reflection and clears it.
     * If the field is absent or not a List, the exception is logged and nothing is cleared.
     */
    private void clearAttachedRootViews(){
        try{
            Field field = ReactInstanceManager.class.getDeclaredField("mAttachedRootViews");
            field.setAccessible(true);
            ((List)field.get(RNViewInstanceManager.getInstanceManager())).clear();
        }catch (Exception e){
            LogUtil.e(this.getClass().getSimpleName(), this.getClass().getSimpleName(), e);
        }
    }

    /**
     * Intents arriving while the activity already exists are handled at once, not deferred through
     * pendingIntent. The order here is conversation routing first, then sharing, which is the
     * reverse of the dartInitialized path.
     */
    @Override
    protected void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
        handleIntentData(intent);
        handleShareAction(intent);
    }

    /**
     * Lets React Native handle back only when more than one root view is attached. For example, a
     * count of 2 goes to React Native, while 1, or 0 after a reflection failure, falls through to
     * Flutter's default back handling.
     */
    @Override
    public void onBackPressed() {
        int attachedRootViewCount = getAttachedRootViewCount();
        if(attachedRootViewCount > 1){
            RNViewInstanceManager.getInstanceManager().onBackPressed();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Uses the same reflected field as clearAttachedRootViews. It returns 0 when the field cannot
     * be read or is not a List.
     */
    private int getAttachedRootViewCount(){
        try{
            Field field = ReactInstanceManager.class.getDeclaredField("mAttachedRootViews");
            field.setAccessible(true);
            Object obj = field.get(RNViewInstanceManager.getInstanceManager());
            if(obj instanceof List){
                return  ((List)obj).size();
            }
        }catch (Exception e){
            LogUtil.e(this.getClass().getSimpleName(), this.getClass().getSimpleName(), e);
        }
        return 0;
    }

    /**
     * Holds the launch intent from configureFlutterEngine until Dart signals it can take it; it is
     * nulled after one use.
     */
    private Intent pendingIntent;
    /**
     * Builds one share message as JSON, using an empty string to mean "skip", which every caller
     * checks. With a null map, the item comes from the "uri_path" string-list extra at the given
     * index. The map's own "type" then picks the share class, not mediaType. So a map typed
     * "image" passed with mediaType "file" still produces an image share.
     */
    private String buildShareJson(HashMap<String, String> shareMap, @NonNull Intent intent, int index, String mediaType) {
        if(shareMap == null){
            ArrayList<String> uris = intent.getStringArrayListExtra("uri_path");
            if(uris != null && uris.size() > 0){
                // Clamps the index into the list. With 3 entries, index 5 becomes 2 and index -1
                // becomes 0, so an out-of-range index repeats an edge entry instead of throwing.
                if(index > uris.size() - 1){
                    index = uris.size() - 1;
                }
                if(index < 0){
                    index = 0;
                }
                String uriData = uris.get(index);
                // Paths inside the app's own data directory are refused, so the whole item becomes
                // an empty result.
                if(isPrivateDataPath(uriData)){
                    return "";
                }
                shareMap = new HashMap<>();
                shareMap.put("type", mediaType);
                // File shares read their location from "filePath"; image and video shares read it
                // from "_data".
                if("file".equals(mediaType)){
                    shareMap.put("filePath", uriData);
                }else{
                    shareMap.put("_data", uriData);
                }
            }else{
                return "";
            }
        }
        String shareJson = "";
        // A missing or empty type, an unlisted type, or a null from genernalInstance all end as an
        // empty string.
        String type = shareMap.get("type");
        if(TextUtils.isEmpty(type)){
            return "";
        }
        switch (type) {
            case "image":
                ExtenalShareImage extenalShareImage = ExtenalShareImage.genernalInstance(shareMap);
                if (extenalShareImage != null) {
                    shareJson = extenalShareImage.toJson();
                }
                break;
            case "file":
                ExtenalShareFile extenalShareFile = ExtenalShareFile.genernalInstance(shareMap);
                if (extenalShareFile != null) {
                    shareJson = extenalShareFile.toJson();
                }
                break;
            case "video":

                ExtenalShareVideo extenalShareVideo = ExtenalShareVideo.genernalInstance(shareMap);
                if (extenalShareVideo != null) {
                    shareJson = extenalShareVideo.toJson();
                }
                break;
            default:
                break;
        }
        return shareJson;
    }

    /**
     * Reports whether a path resolves inside the app's data directory. Empty input gives false,
     * and a "file:" URI is reduced to its path first. Canonical paths resolve ".." and symlinks
     * before comparing. Adding the separator stops a sibling directory from matching: with a data
     * dir of /data/x, the path /data/x/f gives true and /data/xy/f gives false. An IOException
     * gives true, so an unresolvable path is treated as private and dropped.
     */
    private boolean isPrivateDataPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("file:")) {
            path = Uri.parse(path).getPath();
            if (TextUtils.isEmpty(path)) {
                return false;
            }
        }
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }

    /**
     * Rejects only file-scheme URIs that point into the data directory. When this returns null,
     * buildShareJson falls back to the "uri_path" extra, and gives an empty result if that extra
     * is missing.
     */
    private HashMap<String, String> getShareFileInfo(Uri uri, String type) {
        if (uri != null && "file".equalsIgnoreCase(uri.getScheme()) && isPrivateDataPath(uri.getPath())) {
            return null;
        }
        return FileUtils.getLocalFileInfoByUri(TabMainActivity.this, uri, type);
    }

    private void handleIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        LogUtil.d("intent uri = " + uri);
        LogUtil.d("intent extras = " + intent.getExtras());
        if (uri != null) {
            String jid = uri.getQueryParameter("jid");
            if(TextUtils.isEmpty(jid)){
                return;
            }
            openConversation(jid, jid.contains("@conference") ? 7 : 6);
        } else if (intent.getExtras() != null) {
            // The type extra goes through toString and Integer.valueOf, so "6" or 6 both give 6,
            // and a non-numeric value throws NumberFormatException.
            openConversation(intent.getExtras().getString("jid"), intent.getExtras().get("type") == null ? 0 : Integer.valueOf(intent.getExtras().get("type").toString()));
        }
        if(intent.getBooleanExtra("is_from_shortcut_scan", false) ||
                intent.getBooleanExtra("is_from_shortcut_search", false)||
                intent.getBooleanExtra("is_from_shortcut_access_code", false)){
            // getExtras() is non-null here, because one of the boolean flags above read true from
            // it.
            if(intent.getExtras().containsKey("is_from_shortcut_scheme")){
                sendSchemeToDart(intent.getExtras().getString("is_from_shortcut_scheme"));
            }
        }
    }

    /**
     * Needs a non-empty id and a positive chat type. Dart's answer is only logged; nothing here
     * waits for it.
     */
    private void openConversation(String userId, int chatType) {
        if (TextUtils.isEmpty(userId) || chatType <= 0) {
            LogUtil.i("openConversation failed => jid is null");
            return;
        }
        Map arguments = new ArrayMap<String, Object>();
        arguments.put("jid", userId);
        arguments.put("chatType", chatType);
        invokeCommonMethod("openConversation", arguments, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o) {
                LogUtil.i("openConversation => " + o);
            }
            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                LogUtil.i("openConversation => errorCode : " + errorCode + "  errorMessage : " + errorMessage + "  errorDetails : " + errorDetails);
            }
            @Override
            public void notImplemented() {
                LogUtil.i("openConversation => notImplemented");
            }
        });
    }

    /**
     * Sends an empty map as the payload; it does nothing while no React context exists.
     */
    private void notifyWorkbenchShow() {
        ReactContext currentReactContext = RNViewInstanceManager.getInstanceManager().getCurrentReactContext();
        if (currentReactContext != null) {
            currentReactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(WORKBENCH_EVENT_ON_SHOW, new WritableNativeMap());
        }
    }

    /**
     * Sends every collected message to Dart in one call, under the "messages" key; an empty or
     * null list sends nothing.
     */
    private void shareMessagesToUser(List<String> messages) {
        if(null == messages || messages.size() == 0){
            return;
        }
        for (String s:messages){
            LogUtil.i("system_share shareMessageToUser share_message=> " + s);
        }
        Map arguments = new ArrayMap<String, Object>();
        arguments.put("messages", messages);
        invokeCommonMethod("shareFileToUser", arguments, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o) {
                LogUtil.i("system_share shareMessageToUser => " + o);
            }
            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                LogUtil.i("system_share shareMessageToUser => errorCode : " + errorCode + "  errorMessage : " + errorMessage + "  errorDetails : " + errorDetails);
            }
            @Override
            public void notImplemented() {
                LogUtil.i("system_share shareMessageToUser => notImplemented");
            }
        });
    }

    /**
     * Public and static so code without this activity can forward a scheme string to Dart; empty
     * input is logged and dropped.
     */
    public static void sendSchemeToDart(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            LogUtil.i("sendScheme failed => scheme is null");
            return;
        }
        Map arguments = new ArrayMap<String, Object>();
        arguments.put("scheme", scheme);
        invokeCommonMethod("sendScheme", arguments, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o) {
                LogUtil.i("sendScheme => " + o);
            }
            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {
                LogUtil.i("sendScheme => errorCode : " + errorCode + "  errorMessage : " + errorMessage + "  errorDetails : " + errorDetails);
            }
            @Override
            public void notImplemented() {
                LogUtil.i("sendScheme => notImplemented");
            }
        });
    }
    /**
     * VIEW intents whose URI scheme matches this value, ignoring case, are not treated as shares.
     * register declares a local variable of the same name that shadows this field.
     */
    private static final String appScheme = "qtalkaphone";
    /**
     * Collects share messages from one intent and sends them to Dart in a single call. A non-empty
     * "uri_path" extra together with a MIME type takes priority and skips every action-based
     * branch. Otherwise the action decides: SEND_MULTIPLE yields images or videos, SEND can yield
     * several kinds at once, and VIEW yields one item for its data URI.
     */
    public void handleShareAction(Intent intent){
        if(null == intent){
            return;
        }
        List<String> shareMessages = new ArrayList<String>();

        ArrayList<String> uris = intent.getStringArrayListExtra("uri_path");
        String shareType = intent.getType();

        // The media type comes from the MIME prefix: "video/mp4" gives video, "image/png" gives
        // image, and anything else, such as "application/pdf", gives file.
        if(uris != null && uris.size() > 0 && !TextUtils.isEmpty(shareType)){
            String mediaType = "file";
            if(shareType.startsWith("video/")){
                mediaType = "video";
            }else if(shareType.startsWith("image/")){
                mediaType = "image";
            }
            // Each index reads its own "uri_path" entry; entries that give empty JSON, such as
            // private paths, are skipped.
            for(int i = 0; i < uris.size(); i++){
                String shareJson = buildShareJson(null, intent, i, mediaType);
                if(!TextUtils.isEmpty(shareJson)){
                    shareMessages.add(shareJson);
                }
            }
        }else{
            // Both default to empty strings, so the contains, concatenation and regex steps below
            // never see null.
            String title = intent.getStringExtra(Intent.EXTRA_SUBJECT) != null ? intent.getStringExtra(Intent.EXTRA_SUBJECT) : "";
            String content = intent.getStringExtra(Intent.EXTRA_TEXT) != null ? intent.getStringExtra(Intent.EXTRA_TEXT) : "";
            if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
                String type = intent.getType();
                if (type != null) {
                    if (type.startsWith("image/")) {
                        ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                Uri uri = list.get(i);
                                String shareJson = buildShareJson(getShareFileInfo(uri, "image"), intent, i, "image");
                                if(!TextUtils.isEmpty(shareJson)){
                                    shareMessages.add(shareJson);
                                }
                            }
                        }
                    }else if (type.startsWith("video/")) {
                        ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                Uri uri = list.get(i);
                                String shareJson = buildShareJson(getShareFileInfo(uri, "video"), intent, i, "video");
                                if(!TextUtils.isEmpty(shareJson)){
                                    shareMessages.add(shareJson);
                                }
                            }
                        }
                    }
                }
            } else if (Intent.ACTION_SEND.equals(intent.getAction())) {//从系统截屏插入
                // A single SEND can add several messages: a screenshot stream, a "file" path, an
                // EXTRA_STREAM picked by type, and then a URL or text message.
                Uri uri = intent.getParcelableExtra("share_screenshot_as_stream");
                String shareJson;
                if (uri != null) {
                    shareJson = buildShareJson(getShareFileInfo(uri, "image"), intent, 0, "image");
                    if(!TextUtils.isEmpty(shareJson)){
                        shareMessages.add(shareJson);
                    }
                }
                // The "file" path is checked against the data directory before use. Its map is
                // typed "image", which overrides the "file" argument in buildShareJson.
                String path = intent.getStringExtra("file");
                if (path != null && !isPrivateDataPath(path)) {
                    HashMap<String, String> shareMap = new HashMap<>();
                    shareMap.put("_data", path);
                    shareMap.put("type", "image");
                    shareJson = buildShareJson(shareMap, intent, 0, "file");
                    if(!TextUtils.isEmpty(shareJson)){
                        shareMessages.add(shareJson);
                    }
                }
                String type = intent.getType();
                if(type != null) {
                    // The prefix "image" has no slash, unlike the video check, so any type
                    // starting with those letters takes this branch.
                    if (type.startsWith("image")) {
                        uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        shareJson = buildShareJson(getShareFileInfo(uri, "image"), intent, 0, "image");
                        if(!TextUtils.isEmpty(shareJson)){
                            shareMessages.add(shareJson);
                        }
                    }else if (type.startsWith("video/")) {
                        uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if(uri != null){
                            shareJson = buildShareJson(getShareFileInfo(uri, "video"), intent, 0, "video");
                            if(!TextUtils.isEmpty(shareJson)){
                                shareMessages.add(shareJson);
                            }
                        }
                    }else if(type.equals("text/x-vcard")) {

                        title = getString(R.string.atom_ui_textbar_button_share_card);
                        content="";
                        if(intent.getExtras().containsKey("vnd.android.cursor.item/name")){
                            ArrayList<String> item = intent.getExtras().getStringArrayList("vnd.android.cursor.item/name");

                                if(null != item && item.size() > 0) {
                                    content = content + getString(R.string.atom_ui_tip_contact_name) + "：" + item.get(0) + " ";
                                }

                        }
                        if(intent.getExtras().containsKey("vnd.android.cursor.item/phone_v2")) {
                            ArrayList<String> phone = intent.getExtras().getStringArrayList("vnd.android.cursor.item/phone_v2");
                            if(null != phone && phone.size() > 0){
                                // 只获取第一个手机号
                                content += getString(R.string.atom_ui_tip_contact_mobile) + ": " + phone.get(0);
                            }
                        }
                    }else {
                        // Any other type is shared as a plain file, if a stream URI is present.
                        uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if(uri != null){
                            shareJson = buildShareJson(getShareFileInfo(uri, "file"), intent, 0, "file");
                            if(!TextUtils.isEmpty(shareJson)){
                                shareMessages.add(shareJson);
                            }
                        }
                    }
                }
                // Without a "url" extra, the first http, https, ftp or file link in the content
                // becomes the URL. String.replace then removes every occurrence of that link text
                // from the content.
                String url = intent.getStringExtra("url") != null ? intent.getStringExtra("url") : "";
                if (TextUtils.isEmpty(url)) {
                    try {
                        // The last character class leaves out . , ; : ! and ?, so trailing
                        // punctuation after a link is not captured.
                        Pattern pattern = Pattern.compile("(\\b(https?|ftp|file)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|])");
                        Matcher matcher = pattern.matcher(content);
                        if (matcher.find()) {
                            url = matcher.group();
                            content = content.replace(url, "");
                        }
                    } catch (Exception e) {
                        url = "";
                    }
                }
                String text = "";
                // A URL produces a single URL message carrying the title and remaining content; a
                // text message is built only when there is no URL.
                if (TextUtils.isEmpty(url)) {
                    // The title is dropped when it is empty or already inside the content. Title
                    // "T" with content "body" gives "T\n\rbody"; title "T" with content "T body"
                    // gives "T body".
                    if (TextUtils.isEmpty(title) || content.contains(title)) {
                        text = content;
                    } else {
                        text = title + "\n\r" + content;
                    }
                } else {
                    ExtenalShareUrl extenalShareUrl = new ExtenalShareUrl();
                    extenalShareUrl.setTitle(title);
                    extenalShareUrl.setContent(content);
                    extenalShareUrl.setUrl(url);
                    extenalShareUrl.setType("url");
                    shareMessages.add(extenalShareUrl.toJson());
                }
                // Empty text adds nothing, so a SEND with no subject, text or URL contributes no
                // text message.
                if (!TextUtils.isEmpty(text)) {
                    ExtenalShareText extenalShareText = new ExtenalShareText();
                    extenalShareText.setContent(text);
                    extenalShareText.setType("text");
                    shareMessages.add(extenalShareText.toJson());
                }
            } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                // Returning early also skips the final log; no messages can have been collected on
                // this path yet.
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }
                // Links in the app's own scheme are left to handleIntentData and never treated as
                // shares.
                if(appScheme.equalsIgnoreCase(uri.getScheme())){
                    return;
                }
                String type = intent.getType();
                String shareJson ;
                // Both a missing type and an unmatched type are shared as files.
                if (TextUtils.isEmpty(type)) {
                    shareJson = buildShareJson(getShareFileInfo(uri, "file"), intent, 0, "file");
                    if(!TextUtils.isEmpty(shareJson)){
                        shareMessages.add(shareJson);
                    }
                } else if (type.startsWith("image")) {
                    shareJson = buildShareJson(getShareFileInfo(uri, "image"), intent, 0, "image");
                    if(!TextUtils.isEmpty(shareJson)){
                        shareMessages.add(shareJson);
                    }
                } else if (type.startsWith("video/")) {
                    shareJson = buildShareJson(getShareFileInfo(uri, "video"), intent, 0, "video");
                    if(!TextUtils.isEmpty(shareJson)){
                        shareMessages.add(shareJson);
                    }
                } else {
                    shareJson = buildShareJson(getShareFileInfo(uri, "file"), intent, 0, "file");
                    if(!TextUtils.isEmpty(shareJson)){
                        shareMessages.add(shareJson);
                    }
                }
            }
        }
        // The messages go to Dart once, together. When nothing was collected, the intent is logged
        // only if it carried a MIME type; untyped intents end silently.
        if (shareMessages.size() > 0) {
            shareMessagesToUser(shareMessages);
        } else if(!TextUtils.isEmpty(intent.getType())){
            LogUtil.i("system_share shareMessage_null => " + intent);
        }
    }

    /**
     * Keeps only the most recent listener: each request replaces it and nothing clears it, so one
     * pending request is tracked at a time.
     */
    private PermissionListener permissionListener;

    /**
     * Wraps a Dart-side message in a Throwable for ACRA. The stack trace it carries is that of
     * this native call, not of the Dart code.
     */
    private RuntimeException createCrashException(String message){
        return new RuntimeException(message);
    }

    /**
     * Starts the "opsappRN" React module on the shared instance manager, passing "server" and
     * "domain" strings as initial properties. Calling it again replaces the reference without
     * unmounting the old view.
     */
    public void initReactRootView(){
        mReactRootView = new ReactRootView(this);
        Bundle bundle = new Bundle();
        bundle.putString("server", "https://chat.example");
        bundle.putString("domain", "ejabhost1");
        mReactRootView.startReactApplication(RNViewInstanceManager.getInstanceManager(), "opsappRN", bundle);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 首次获得焦点时初始化 RN 根视图
        if(hasFocus && !this.reactRootViewInitialized){
            // The flag is set after creation, so focus changes later never rebuild the view.
            // reloadReactRootView nulls the view but leaves the flag set.
            initReactRootView();
            this.reactRootViewInitialized = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // React Native's listener sees the result before the default handling, and it is kept for
        // later results as well.
        if (permissionListener != null) {
            permissionListener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void requestPermissions(String[] permissions, int requestCode, PermissionListener permissionListener) {
        // Stores the listener before requesting, so the result delivered to
        // onRequestPermissionsResult can reach it.
        this.permissionListener = permissionListener;
        // 申请权限
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards only while a React context exists, passing that context's current activity,
        // which can be null. super runs afterwards so Flutter plugins also receive the result.
        if(RNViewInstanceManager.getInstanceManager().getCurrentReactContext() != null){
            RNViewInstanceManager.getInstanceManager().onActivityResult(RNViewInstanceManager.getInstanceManager().getCurrentReactContext().getCurrentActivity(), requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Drops the local view and clears the shared instance manager before asking Dart to reload the
     * workbench over the RN channel. The reply is ignored, and because the call is posted, it runs
     * after this method returns.
     */
    public void reloadReactRootView(){
        disposeReactRootView();
        RNViewInstanceManager.clearInstanceManager();
        invokeRNMethod("Workbench.reload", null, new MethodChannel.Result() {
            @Override
            public void success(@Nullable Object o) {

            }

            @Override
            public void error(String errorCode, @Nullable String errorMessage, @Nullable Object errorDetails) {

            }

            @Override
            public void notImplemented() {

            }
        });
    }

    /**
     * 输入事件
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The menu key opens the React Native developer options dialog and returns true, so the
        // event is consumed and not passed on.
        if (keyCode == KeyEvent.KEYCODE_MENU && RNViewInstanceManager.getInstanceManager() != null) {
            RNViewInstanceManager.getInstanceManager().showDevOptionsDialog();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Replaces the app's full set of dynamic shortcuts with three: search, scan and access code.
     * Each one relaunches this activity with ACTION_VIEW, a boolean flag and an
     * "is_from_shortcut_scheme" extra. handleIntentData checks the flag and forwards the scheme to
     * Dart. The stable ids mean each call updates the same three shortcuts instead of adding new
     * ones.
     */
    @RequiresApi(api = Build.VERSION_CODES.N_MR1)
    public void register() {
        ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
        List<ShortcutInfo> infoList = new ArrayList<>();
        String appScheme = AppConstants.APP_SCHEME;

        // Add dynamic shortcuts.
        Intent dynamicSearchIntent = new Intent(this, TabMainActivity.class);
        dynamicSearchIntent.setAction(Intent.ACTION_VIEW);
        dynamicSearchIntent.putExtra("is_from_shortcut_search", true);
        // The scheme takes the form "<APP_SCHEME>://opensearch", which Dart receives through
        // sendSchemeToDart.
        dynamicSearchIntent.putExtra("is_from_shortcut_scheme", appScheme + "://" + "opensearch");


        ShortcutInfo dynamicSearchShortCut = new ShortcutInfo.Builder(this, "search")
                .setShortLabel(getString(R.string.atom_ui_search_hint))
                .setLongLabel(getString(R.string.atom_ui_search_hint))
                .setIcon(Icon.createWithResource(this, R.mipmap.atom_ui_shortcut_search))
                .setIntent(dynamicSearchIntent).build();



        Intent dynamicScanIntent = new Intent(this, TabMainActivity.class);
        dynamicScanIntent.setAction(Intent.ACTION_VIEW);
        dynamicScanIntent.putExtra("is_from_shortcut_scan", true);
        dynamicScanIntent.putExtra("is_from_shortcut_scheme", appScheme + "://" + "openscan");

        ShortcutInfo dynamicScanShortCut = new ShortcutInfo.Builder(this, "scan")
                .setShortLabel(getString(R.string.atom_ui_explore_tab_qrcode))
                .setLongLabel(getString(R.string.atom_ui_explore_tab_qrcode))
                .setIcon(Icon.createWithResource(this, R.mipmap.atom_ui_shortcut_scan))
                .setIntent(dynamicScanIntent).build();



        // The map {"isHightLight": true} is JSON-encoded with JSONUtil.wrap and placed, encoded by
        // Uri.Builder, in the "data" query parameter. The result has the form
        // "<APP_SCHEME>://camelhelp?module=qrcode&data=...".
        Map accessCodeData =new HashMap<String, Object>();
        accessCodeData.put("isHightLight",true);
        Intent dynamicAccessCodeIntent = new Intent(this, TabMainActivity.class);
        dynamicAccessCodeIntent.setAction(Intent.ACTION_VIEW);
        dynamicAccessCodeIntent.putExtra("is_from_shortcut_scheme", new Uri.Builder().scheme(appScheme).authority("camelhelp").appendQueryParameter("module", "qrcode").appendQueryParameter("data", JSONUtil.wrap(accessCodeData).toString()).build().toString());
        dynamicAccessCodeIntent.putExtra("is_from_shortcut_access_code", true);

        ShortcutInfo dynamicAccessCodeShortCut = new ShortcutInfo.Builder(this, "access_token")
                .setShortLabel(getString(R.string.atom_ui_access_code))
                .setLongLabel(getString(R.string.atom_ui_access_code))
                .setIcon(Icon.createWithResource(this, R.mipmap.atom_ui_shortcut_access_code))
                .setIntent(dynamicAccessCodeIntent).build();


        infoList.add(dynamicSearchShortCut);
        infoList.add(dynamicScanShortCut);
        infoList.add(dynamicAccessCodeShortCut);

        // setDynamicShortcuts replaces any dynamic shortcuts registered earlier, so this list is
        // the complete set after each call.
        shortcutManager.setDynamicShortcuts(infoList);
    }
}
