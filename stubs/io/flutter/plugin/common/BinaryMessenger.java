package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's BinaryMessenger: with no Dart on the other side, messages pass as
 * MethodCalls, with no codec between.
 */
public interface BinaryMessenger {

    void send(String channel, MethodCall call, MethodChannel.Result callback);

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);
}
