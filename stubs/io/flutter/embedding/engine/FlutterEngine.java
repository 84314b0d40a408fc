package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Stand-in for Flutter's FlutterEngine: no Dart VM runs here. It holds the messenger of the
 * channels (the DartExecutor, which is Dart's side for a run), the platform-view registry, and the
 * plugins, each attached with a binding that gives that registry.
 */
public class FlutterEngine {

    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewRegistry platformViewRegistry;
    private final PluginRegistry plugins;

    public FlutterEngine(Context context) {
        platformViewRegistry = new PlatformViewRegistry(context);
        plugins = new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(platformViewRegistry));
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public PlatformViewRegistry getPlatformViewRegistry() {
        return platformViewRegistry;
    }
}
