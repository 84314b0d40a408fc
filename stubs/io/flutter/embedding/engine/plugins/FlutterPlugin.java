package io.flutter.embedding.engine.plugins;

import io.flutter.plugin.platform.PlatformViewRegistry;

/**
 * Stand-in for Flutter's FlutterPlugin: a plugin attached to an engine, whose binding gives only
 * the platform-view registry.
 */
public interface FlutterPlugin {

    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    class FlutterPluginBinding {

        private final PlatformViewRegistry platformViewRegistry;

        public FlutterPluginBinding(PlatformViewRegistry platformViewRegistry) {
            this.platformViewRegistry = platformViewRegistry;
        }

        public PlatformViewRegistry getPlatformViewRegistry() {
            return platformViewRegistry;
        }
    }
}
