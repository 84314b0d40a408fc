package io.flutter.embedding.engine.dart;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * Stand-in for Flutter's DartExecutor: no Dart code runs here, so this messenger is Dart's side
 * for a run. deliver() calls a channel's handler as Dart would and gives its reply, and
 * callsToDart keeps every call towards Dart in order.
 */
public class DartExecutor implements BinaryMessenger {

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    /** Each invokeMethod towards Dart, in order: the channel's name and the call. */
    public final List<Map.Entry<String, MethodCall>> callsToDart = new ArrayList<>();

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result callback) {
        // The callback is never called here. In Flutter it gets Dart's reply, or notImplemented
        // when Dart has no handler.
        callsToDart.add(new AbstractMap.SimpleEntry<>(channel, call));
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * Dart calls method on channel. Gives what the handler passed to success, or null when it
     * replied otherwise, not at all, or the channel has no handler.
     */
    public Object deliver(String channel, String method, Object arguments) {
        final Object[] reply = new Object[1];
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler != null) {
            handler.onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
                @Override
                public void success(Object result) {
                    reply[0] = result;
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                }

                @Override
                public void notImplemented() {
                }
            });
        }
        return reply[0];
    }
}
