package io.flutter.plugin.platform;

import android.content.Context;

/**
 * Stand-in for Flutter's PlatformViewFactory. Flutter's constructor takes the codec of the
 * creation arguments; with no Dart bytes here, this one takes it as any object and ignores it.
 */
public abstract class PlatformViewFactory {

    public PlatformViewFactory(Object createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
