package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManager: React Native's runtime can't run here, so no
 * JS runs. It keeps what a run reads: the packages, the attached root views, the host's lifecycle,
 * the React context that the first started root view makes, the last activity result and how
 * often the developer options were asked for.
 */
public class ReactInstanceManager {

    private final List<ReactRootView> mAttachedRootViews = new ArrayList<>();
    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mCurrentReactContext;
    private Activity mCurrentActivity;
    private DefaultHardwareBackBtnHandler mDefaultBackButtonImpl;
    private LifecycleState mLifecycleState = LifecycleState.BEFORE_CREATE;

    /** What onActivityResult received last: the activity, request code, result code and data. */
    public Object[] lastActivityResult;

    public int devOptionsDialogShown;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        mApplication = application;
        mPackages = packages;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public List<ReactPackage> getPackages() {
        return mPackages;
    }

    public void attachRootView(ReactRootView rootView) {
        mAttachedRootViews.add(rootView);
        // The context is made synchronously on the first attach, with no bundle loaded; React
        // Native creates it in the background.
        if (mCurrentReactContext == null) {
            mCurrentReactContext = new ReactApplicationContext(mApplication);
            mCurrentReactContext.onHostResume(mCurrentActivity);
        }
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    public LifecycleState getLifecycleState() {
        return mLifecycleState;
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        mCurrentActivity = activity;
        mDefaultBackButtonImpl = defaultBackButtonImpl;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause(Activity activity) {
        mLifecycleState = LifecycleState.BEFORE_RESUME;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
        }
    }

    /** No JS is there to take the back press, so the default handler runs. */
    public void onBackPressed() {
        if (mDefaultBackButtonImpl != null) {
            mDefaultBackButtonImpl.invokeDefaultOnBackPressed();
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Only records the result; React Native hands it to the current React context's activity
        // event listeners.
        lastActivityResult = new Object[]{activity, requestCode, resultCode, data};
    }

    public void showDevOptionsDialog() {
        // Only counts; React Native has its dev support manager show the dialog.
        devOptionsDialogShown++;
    }
}
