/*
 * Holds a callback and a plugin, and when run hands both to one of four static plugin methods
 * chosen by kind. Kinds 0, 1 and 2 each have their own branch; everything else shares the last
 * one.
 */
package crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import kotlin.jvm.functions.Function1;

public final class PluginDispatchTask implements Runnable {
 public final int kind;

  public final Function1 callback;
  public final FlutterFirebaseCrashlyticsPlugin plugin;

  public PluginDispatchTask(Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin, int kind) {
  this.kind = kind;

    this.callback = callback;
    this.plugin = plugin;
  }

  public final void run() {
  switch (kind) {
      case 0: 
      FlutterFirebaseCrashlyticsPlugin.m(callback, plugin);
      break;
    case 1:
      FlutterFirebaseCrashlyticsPlugin.a(callback, plugin);
      break;
    case 2:
      FlutterFirebaseCrashlyticsPlugin.c(callback, plugin);
      break;
  // Taken for every kind except 0, 1 and 2, negative values included.
  default: 
      FlutterFirebaseCrashlyticsPlugin.j(callback, plugin);
      break;
    }
  }
}
