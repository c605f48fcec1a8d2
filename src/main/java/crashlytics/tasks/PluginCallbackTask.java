/*
 * Holds a message, a callback and a plugin, and when run passes all three to one of two static
 * plugin methods chosen by kind. Kind 0 selects one method; every other kind selects the other.
 */
package crashlytics.tasks;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

import kotlin.jvm.functions.Function1;

public final class PluginCallbackTask implements Runnable {
public final int kind;

  public final String message;
  public final Function1 callback;
  public final FlutterFirebaseCrashlyticsPlugin plugin;

  public PluginCallbackTask(String message, Function1 callback, FlutterFirebaseCrashlyticsPlugin plugin, int kind) {
  this.kind = kind;

    this.message = message;
    this.callback = callback;
    this.plugin = plugin;
  }

  public final void run() {
  switch (kind) {
      case 0: 
      FlutterFirebaseCrashlyticsPlugin.e(message, callback, plugin);
      break;
  // Any kind other than 0, including negative values, ends up here.
  default: 
      FlutterFirebaseCrashlyticsPlugin.b(message, callback, plugin);
      break;
    }
  }
}
