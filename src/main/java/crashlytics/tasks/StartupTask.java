/*
 * Runs one argument-free startup step chosen by kind: a plugin static call, recording the current
 * thread id, a native SDK call, or reading a receiver static field.
 */
package crashlytics.tasks;

import android.os.Process;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.AlarmManagerSchedulerBroadcastReceiver;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.sentry.android.core.internal.util.e;
import io.sentry.android.ndk.SentryNdk;

public final class StartupTask implements Runnable {
  public final int kind;
  public StartupTask(int kind) {
    this.kind = kind;
  }

  @Override
  public final void run() {
    switch (kind) {
      case 0:
        FlutterFirebaseCrashlyticsPlugin.h();
        break;
      case 1:
        // Process.myTid() returns the id of the thread executing this task, so the stored value
        // depends on which thread the task is run on.
        e.b = Process.myTid();
        break;
      case 2:
        SentryNdk.a();
        break;
      default:
        int index = AlarmManagerSchedulerBroadcastReceiver.a;
        break;
      }
    }
}
