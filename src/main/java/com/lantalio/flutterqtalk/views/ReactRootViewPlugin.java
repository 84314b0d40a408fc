package com.lantalio.flutterqtalk.views;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.vallalia.im.ui.activity.TabMainActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Shows TabMainActivity's React Native root view inside Flutter, as the platform view VIEW_TYPE.
 */
public class ReactRootViewPlugin implements FlutterPlugin {

    public static final String VIEW_TYPE = "com.lantalio.flutterQtalk/react_root_view";

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        binding.getPlatformViewRegistry().registerViewFactory(VIEW_TYPE, new PlatformViewFactory(null) {
            @Override
            public PlatformView create(Context context, int viewId, Object args) {
                TabMainActivity activity = (TabMainActivity) context;
                // The root view is null at first and after reloadReactRootView.
                if (activity.getReactRootView() == null) {
                    activity.initReactRootView();
                }
                final View view = activity.getReactRootView();
                return new PlatformView() {
                    @Override
                    public View getView() {
                        return view;
                    }

                    @Override
                    public void dispose() {
                    }
                };
            }
        });
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    }
}
