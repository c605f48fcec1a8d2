// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger (not served by a registry): only what the project calls.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
