/*
 * Bundles a target and two arguments into one Runnable shared by several deferred calls. run()
 * casts the three Object slots according to kind and calls the matching static helper or native
 * method. Any other kind refreshes an overlay drawable on a View. A slot holding the wrong type
 * fails with ClassCastException only when run() executes.
 */
package com.tallevo;

import android.view.View;

import calls.CallArguments;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.sentry.android.ndk.d;
import io.sentry.android.replay.util.c;
import io.sentry.ndk.NativeScope;

import tasks.PendingTask;

/** Runs one of several deferred callbacks; {@code kind} selects which one. */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * kind comes last here, and nothing is type-checked, so callers must match the casts in run().
     */
    public DispatchRunnable(Object target, Object firstArg, Object secondArg, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.printBytesAndReply((MainActivity) this.target, (byte[]) this.firstArg, (MethodChannel.Result) this.secondArg);
                return;
            case 1:
                FlutterFirebaseCrashlyticsPlugin.l((PendingTask) this.target, (FlutterFirebaseCrashlyticsPlugin) this.firstArg, (CallArguments) this.secondArg);
                return;
            case 2:
                // Unlike case 1, the arguments sit in firstArg and the plugin sits in secondArg.
                FlutterFirebaseCorePlugin.f((PendingTask) this.target, (CallArguments) this.firstArg, (FlutterFirebaseCorePlugin) this.secondArg);
                return;
            case 3:
                d ndkScope = (d) this.target;
                // The result is unused; this only dereferences b, so a null b throws before the
                // native call.
                ndkScope.b.getClass();
                NativeScope.nativeAddAttachmentBytes((byte[]) this.firstArg, (String) this.secondArg);
                return;
            default:
                io.sentry.android.replay.screenshot.j_2 capture = (io.sentry.android.replay.screenshot.j_2) this.target;
                View view = (View) this.firstArg;
                c overlayDrawable = capture.d;
                // ViewOverlay.add sets the drawable's callback, so later runs skip adding it
                // again.
                if (overlayDrawable.getCallback() == null) {
                    view.getOverlay().add(overlayDrawable);
                }
                overlayDrawable.c = this.secondArg;
                overlayDrawable.invalidateSelf();
                // invalidateSelf redraws the drawable, and postInvalidate schedules a redraw of
                // the view from any thread.
                view.postInvalidate();
                return;
        }
    }
}
