// Stand-in for FlutterFire's io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin (not served by a registry): only what the project calls.
package io.flutter.plugins.firebase.core;

import calls.CallArguments;

import tasks.PendingTask;

public class FlutterFirebaseCorePlugin {

    /** Completes the task with the arguments it is handed. */
    public static void f(PendingTask task, CallArguments arguments, FlutterFirebaseCorePlugin plugin) {
        task.complete(arguments);
    }
}
