// Stand-in for FlutterFire's io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin (not served by a registry): only what the project calls.
package io.flutter.plugins.firebase.crashlytics;

import android.os.Handler;

import calls.CallArguments;

import completion.ResultSource;

import io.flutter.plugins.firebase.crashlytics.generated.RecordErrorRequest;

import java.util.Arrays;
import java.util.List;

import kotlin.jvm.functions.Function1;

import tasks.PendingTask;

/**
 * Each static keeps the last call (its name, then its arguments) in {@link #lastCall}, and calls
 * or completes the callback it is handed with the first value it is handed.
 */
public class FlutterFirebaseCrashlyticsPlugin {
    public static List<Object> lastCall;

    private static void keep(Object... call) {
        lastCall = Arrays.asList(call);
    }

    public static void a(Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin) {
        keep("a", callback, plugin);
        callback.invoke(plugin);
    }

    public static void b(String message, Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin) {
        keep("b", message, callback, plugin);
        callback.invoke(message);
    }

    public static void c(Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin) {
        keep("c", callback, plugin);
        callback.invoke(plugin);
    }

    public static void e(String message, Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin) {
        keep("e", message, callback, plugin);
        callback.invoke(message);
    }

    public static void f(ResultSource source) {
        keep("f", source);
    }

    public static void g(String key, String value, Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin) {
        keep("g", key, value, callback, plugin);
        callback.invoke(key);
    }

    public static void h() {
        keep("h");
    }

    public static void j(Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin) {
        keep("j", callback, plugin);
        callback.invoke(plugin);
    }

    public static void k(RecordErrorRequest request, FlutterFirebaseCrashlyticsPlugin plugin, Function1 callback,
            Handler handler) {
        keep("k", request, plugin, callback, handler);
        callback.invoke(request);
    }

    public static void l(PendingTask task, FlutterFirebaseCrashlyticsPlugin plugin, CallArguments arguments) {
        keep("l", task, plugin, arguments);
        task.complete(plugin);
    }

    public static void m(Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin) {
        keep("m", callback, plugin);
        callback.invoke(plugin);
    }
}
