package io.flutter.embedding.engine.plugins;

/**
 * Stand-in for Flutter's PluginRegistry: add attaches the plugin to the engine at once.
 */
public class PluginRegistry {

    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        // Attaches every time, while Flutter skips a plugin class already added.
        plugin.onAttachedToEngine(binding);
    }
}
