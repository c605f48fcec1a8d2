/*
 * Exercises MultiTask, whose constructor overloads and trailing kind number select one of many
 * jobs: calling crashlytics plugin methods, starting a file observer under a lock, sending a
 * profile chunk, capturing a screenshot, installing a window callback, drawing a view, writing
 * rollout files or scheduling an event. Plugin calls are seen through the static lastCall list.
 * Other results go into got, which the fake callbacks and logger append to.
 */
package crashlytics.tasks;

import static io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin.lastCall;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Canvas;
import android.view.*;
import backend.Backend;
import common.SharedHolder;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.crashlytics.generated.RecordErrorRequest;
import io.sentry.*;
import io.sentry.android.core.*;
import java.io.File;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.*;
import kotlin.jvm.functions.Function1;
import listener.ScheduleCallback;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import remote.RemoteBackend;
import runtime.*;
import scheduler.EventScheduler;
import storage.MetadataStore;

@RunWith(RobolectricTestRunner.class)
public class MultiTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final List<Object> got = new ArrayList<>();

    @Test public void pluginKindsCallThePlugin() {
        Function1 cb = v -> null;
        FlutterFirebaseCrashlyticsPlugin plugin = new FlutterFirebaseCrashlyticsPlugin();
        new MultiTask("key", "value", cb, plugin, 0).run();
        // lastCall holds the plugin method's letter followed by the values it received; kind 0
        // reaches g with all four arguments.
        assertEquals(Arrays.asList("g", "key", "value", cb, plugin), lastCall);
        RecordErrorRequest request = new RecordErrorRequest();
        // The request overload has no kind and reaches method k; its trailing null is passed
        // through as the last value.
        new MultiTask(request, plugin, cb, null).run();
        assertEquals(Arrays.asList("k", request, plugin, cb, null), lastCall);
    }

    @Test public void observerStartsUnderItsLockOnlyWhileOpen() {
        EnvelopeFileObserverIntegration observer = new EnvelopeFileObserverIntegration();
        new MultiTask(observer, null, null, "envelopes").run();
        assertEquals("envelopes", observer.path);
        // The lock d is released once the run ends.
        assertFalse(observer.d.isLocked());
        observer.c = true;
        new MultiTask(observer, null, null, "other").run();
        // Once c is true, a run leaves path as it was.
        assertEquals("envelopes", observer.path);
    }

    @Test public void closeFailureIsSuppressedUnderTheStartError() {
        RuntimeException boom = new RuntimeException();
        EnvelopeFileObserverIntegration observer = new EnvelopeFileObserverIntegration() {
            @Override public void c(IScopes hub, SentryOptions options, String path) {
                // Closing d inside c releases the lock early, so the task's own release then fails
                // with IllegalMonitorStateException.
                d.close();
                throw boom;
            }
        };
        Exception e = assertThrows(RuntimeException.class, () -> new MultiTask(observer, null, null, "p").run());
        // The start error is rethrown unchanged, with the release failure attached to it as
        // suppressed.
        assertSame(boom, e);
        assertTrue(e.getSuppressed()[0] instanceof IllegalMonitorStateException);
    }

    @Test public void profilerSendsAChunkOnlyWhileRunning() {
        IScopes hub = new IScopes() {
            public void endSession() {}
            public SentryOptions getOptions() { return null; }
            public void captureProfileChunk(ProfileChunk chunk) { got.add(chunk); }
        };
        o1_2 profiler = new o1_2();
        x1_2 data = new x1_2();
        data.g = "platform";
        SentryOptions options = new SentryOptions();
        new MultiTask(profiler, hub, data, options, 3).run();
        ProfileChunk chunk = (ProfileChunk) got.get(0);
        // The chunk takes its k from data.g and keeps the same options object that was passed in.
        assertEquals("platform", chunk.k);
        assertSame(options, chunk.options);
        profiler.l.set(true);
        new MultiTask(profiler, hub, data, options, 3).run();
        // With profiler.l set, the second run sends nothing, so got still holds one chunk.
        assertEquals(1, got.size());
    }

    @Test public void screenshotLatchIsReleasedEvenWhenCaptureFails() {
        AtomicReference<Object> shot = new AtomicReference<>("old");
        CountDownLatch latch = new CountDownLatch(2);
        ScreenshotEventProcessor failing = new ScreenshotEventProcessor() {
            @Override public Object a(Activity activity) { throw new IllegalStateException(); }
        };
        // A failing capture still throws, leaves shot as it was, and counts the latch down once,
        // from 2 to 1.
        assertThrows(IllegalStateException.class, () -> new MultiTask(failing, shot, null, latch, 4).run());
        assertEquals("old", shot.get());
        assertEquals(1, latch.getCount());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new MultiTask(new ScreenshotEventProcessor(), shot, activity, latch, 4).run();
        byte[] png = (byte[]) shot.get();
        // A real capture stores PNG bytes, recognised by the 0x89 P N G signature, and counts the
        // latch down again, to 0.
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
        assertEquals(0, latch.getCount());
    }

    @Test public void windowCallbackIsInstalledOnlyOnceTheDecorExists() {
        Window window = Robolectric.buildActivity(Activity.class).get().getWindow();
        Window.Callback callback = new Activity();
        Runnable ran = () -> got.add("ran");
        new MultiTask(window, callback, ran, new r0_2(), 5).run();
        // Before the decor view exists, the run does not install callback.
        assertNotSame(callback, window.getCallback());
        window.getDecorView();
        new MultiTask(window, callback, ran, new r0_2(), 5).run();
        assertSame(callback, window.getCallback());
        // After getDecorView creates the decor, the run installs callback; over both runs ran is
        // called once.
        assertEquals(Arrays.asList("ran"), got);
    }

    @Test public void failedDrawIsLoggedAndReleasesTheLatch() {
        ILogger logger = (level, message, t) -> got.add(level);
        CountDownLatch latch = new CountDownLatch(1);
        View broken = new View(RuntimeEnvironment.getApplication()) {
            @Override public void draw(Canvas canvas) { throw new IllegalStateException(); }
        };
        new MultiTask(broken, new Canvas(), logger, latch, 6).run();
        // The draw exception is not thrown but logged once at ERROR, and the latch is still
        // released.
        assertEquals(Arrays.asList(SentryLevel.ERROR), got);
        assertEquals(0, latch.getCount());
    }

    @Test public void rolloutsAreWrittenAsSessionFiles() throws Exception {
        // Only the fields the task reads are filled in; the other constructor values are null.
        SharedHolder holder = new SharedHolder(null, null, null, null, null, null, null, 0);
        holder.fileStore = new MetadataStore(tmp.getRoot());
        holder.pendingRemovals = new AtomicMarkableReference<>("removed", false);
        List<Map<String, String>> state = Arrays.asList(Collections.singletonMap("rolloutId", "r1"));
        new MultiTask(holder, "s1", Collections.singletonMap("flag", "on"), state).run();
        // Each file under the session folder holds JSON: value wraps the pending removal's
        // reference, keys holds the map and rollouts-state holds the list.
        assertEquals("{\"value\":\"removed\"}", read("s1/value"));
        assertEquals("{\"flag\":\"on\"}", read("s1/keys"));
        assertEquals("[{\"rolloutId\":\"r1\"}]", read("s1/rollouts-state"));
        holder.pendingRemovals = new AtomicMarkableReference<>(null, true);
        new MultiTask(holder, "s2", Collections.emptyMap(), Collections.emptyList()).run();
        // With a null reference, an empty map and an empty list, no session folder is made at all.
        assertFalse(new File(tmp.getRoot(), "s2").exists());
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), path).toPath()), "UTF-8");
    }

    @Test public void eventIsScheduledThroughItsRegisteredBackend() {
        EventScheduler scheduler = new EventScheduler();
        scheduler.backendRegistry.put("cct", new RemoteBackend());
        scheduler.backendRegistry.put("plain", new Backend() {});
        // The callback gets null on success and the exception otherwise.
        ScheduleCallback callback = got::add;
        EventRecord event = new EventRecord();
        new MultiTask(scheduler, new Destination("cct"), callback, event, 8).run();
        new MultiTask(scheduler, new Destination("none"), callback, event, 8).run();
        new MultiTask(scheduler, new Destination("plain"), callback, event, 8).run();
        // Only the cct event is scheduled. An unregistered name gives IllegalArgumentException,
        // and a backend that is not a RemoteBackend gives ClassCastException; each is passed to
        // the callback.
        assertEquals(Arrays.asList(event), scheduler.scheduled);
        assertNull(got.get(0));
        assertTrue(got.get(1) instanceof IllegalArgumentException);
        assertTrue(got.get(2) instanceof ClassCastException);
    }
}
