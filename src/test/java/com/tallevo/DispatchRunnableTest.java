/*
 * Checks DispatchRunnable, whose last constructor argument picks what run does: kinds 1 and 2
 * complete a PendingTask, kind 3 stores a native attachment, and other kinds put a drawable on a
 * view's overlay. The constructors take their arguments in a different order for each kind.
 */
package com.tallevo;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.view.View;
import android.view.ViewOverlay;

import calls.CallArguments;

import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.sentry.android.ndk.d;
import io.sentry.android.replay.screenshot.j_2;
import io.sentry.android.replay.util.c;
import io.sentry.ndk.NativeScope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tasks.PendingTask;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    @Test
    public void kinds1And2CompleteTheirPendingTask() {
        PendingTask crash = new PendingTask(), core = new PendingTask();
        FlutterFirebaseCrashlyticsPlugin plugin = new FlutterFirebaseCrashlyticsPlugin();
        CallArguments args = new CallArguments();
        // Kind 1 completes crash with the plugin, and kind 2 completes core with the arguments,
        // though its arguments come in another order.
        new DispatchRunnable(crash, plugin, args, 1).run();
        new DispatchRunnable(core, args, new FlutterFirebaseCorePlugin(), 2).run();
        assertSame(plugin, crash.result);
        assertSame(args, core.result);
    }

    @Test
    public void kind3AddsTheAttachmentOnlyWhenTheScopeIsSet() {
        // attachments is a static map shared by all tests, so it is cleared first.
        NativeScope.attachments.clear();
        d scope = new d();
        byte[] bytes = {1, 2};
        // While scope.b is unset, the run throws before anything is stored.
        assertThrows(NullPointerException.class, () -> new DispatchRunnable(scope, bytes, "a.bin", 3).run());
        assertTrue(NativeScope.attachments.isEmpty());
        scope.b = "native";
        new DispatchRunnable(scope, bytes, "a.bin", 3).run();
        // The same array that was passed in is stored under the file name, not a copy.
        assertSame(bytes, NativeScope.attachments.get("a.bin"));
    }

    @Test
    public void otherKindsAddTheDrawableToTheOverlayOnce() {
        // A one-element array lets the anonymous View count getOverlay calls.
        int[] overlays = {0};
        View view = new View(RuntimeEnvironment.getApplication()) {
            public ViewOverlay getOverlay() {
                overlays[0]++;
                return super.getOverlay();
            }
        };
        j_2 capture = new j_2();
        capture.d = new c() {
            public void draw(Canvas canvas) {
            }

            public void setAlpha(int alpha) {
            }

            public void setColorFilter(ColorFilter filter) {
            }

            public int getOpacity() {
                return 0;
            }
        };
        new DispatchRunnable(capture, view, "first", 4).run();
        new DispatchRunnable(capture, view, "second", 4).run();
        // The two runs call getOverlay only once, yet the second run still sets the drawable's
        // text to "second".
        assertEquals(1, overlays[0]);
        assertNotNull(capture.d.getCallback());
        assertEquals("second", capture.d.c);
    }
}
