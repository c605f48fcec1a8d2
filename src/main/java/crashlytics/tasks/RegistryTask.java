/*
 * Holds a result source and, when run, passes it either to a Crashlytics plugin method or to the
 * core plugin registry, depending on kind.
 */
package crashlytics.tasks;

import completion.ResultSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;

public final class RegistryTask implements Runnable {
  public final int kind;
  public final ResultSource registry;

  public RegistryTask(ResultSource registry, int kind) {
    this.kind = kind;
    this.registry = registry;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0 :
        FlutterFirebaseCrashlyticsPlugin.f(registry);
        break;
      // Every kind except 0 goes to the registry call.
      default:
        FlutterFirebasePluginRegistry.a(registry);
        break;
      }
    }
}
