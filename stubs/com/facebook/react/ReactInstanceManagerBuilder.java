package com.facebook.react;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for React Native's ReactInstanceManagerBuilder. No JS runs here, so the bundle is
 * named but never loaded.
 */
public class ReactInstanceManagerBuilder {

    private final List<ReactPackage> mPackages = new ArrayList<>();
    private Application mApplication;

    public ReactInstanceManagerBuilder setApplication(Application application) {
        mApplication = application;
        return this;
    }

    public ReactInstanceManagerBuilder setBundleAssetName(String bundleAssetName) {
        return this;
    }

    public ReactInstanceManagerBuilder addPackage(ReactPackage reactPackage) {
        mPackages.add(reactPackage);
        return this;
    }

    /**
     * Checks nothing, whereas React Native's build asserts that an application was set.
     */
    public ReactInstanceManager build() {
        return new ReactInstanceManager(mApplication, mPackages);
    }
}
