package io.flutter.plugin.platform;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Flutter's PlatformViewRegistry. createView is Dart's side for a run: it creates a
 * view of a registered type with the engine's context, as Dart asks Flutter to.
 */
public class PlatformViewRegistry {

    private final Context context;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();

    public PlatformViewRegistry(Context context) {
        this.context = context;
    }

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.putIfAbsent(viewTypeId, factory) == null;
    }

    /** Gives null for a type that no factory was registered for. */
    public PlatformView createView(String viewTypeId, int viewId) {
        PlatformViewFactory factory = factories.get(viewTypeId);
        return factory == null ? null : factory.create(context, viewId, null);
    }
}
