// Stand-in for the Flutter engine's io.flutter.embedding.engine.dart.DartExecutor (not served by a registry): only what the project calls.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

/** Keeps the handler set on each channel name; the Dart side calls methods through invokeMethod. */
public class DartExecutor implements BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        // Stores the method handler itself; in Flutter this takes a BinaryMessageHandler fed
        // encoded bytes.
        handlers.put(channel, handler);
    }

    /** Calls {@code method} on {@code channel} as Dart would; a channel without a handler answers notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, arguments), result);
    }
}
