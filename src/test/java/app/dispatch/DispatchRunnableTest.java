/*
 * Exercises app.dispatch.DispatchRunnable, which takes a payload and a kind number and, when run,
 * performs the action that kind selects on that payload. Each test builds a payload, runs one or
 * more kinds through the run helper, and checks the side effects collected in log or left on the
 * payload. A kind outside the handled set posts a DeferredTask of kind 4 to the task's sink. A
 * payload of the wrong type for its kind fails with ClassCastException.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.os.SystemClock;

import androidx.core.app.FrameMetricsAggregator;
import androidx.core.util.Consumer;
import androidx.lifecycle.*;
import androidx.window.area.*;

import deferred.DeferredTask;

import io.flutter.plugin.platform.PlatformViewsController;
import io.sentry.*;
import io.sentry.android.core.*;
import io.sentry.android.core.anr.AnrProfilingIntegration;
import io.sentry.android.replay.capture.*;
import io.sentry.ndk.NativeScope;
import io.sentry.protocol.SentryId;
import io.sentry.transport.RateLimiter;
import io.sentry.util.*;

import java.io.File;
import java.util.*;
import java.util.concurrent.atomic.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import poster.TaskPoster;
import sink.TaskSink;
import state.MarkedValueHolder;
import store.*;
import tasks.*;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    /**
     * Callbacks append here in order, so asserts check both what happened and when. JUnit makes a
     * new instance for each test, so every test starts with an empty list.
     */
    private final List<Object> log = new ArrayList<>();

    /**
     * Runs on the calling thread, so effects are visible as soon as the call returns.
     */
    private static void run(Object payload, int kind) {
        new DispatchRunnable(payload, kind).run();
    }

    @Test
    public void kind0DrainsInOrderAndStopsAtFailure() {
        TaskQueue queue = new TaskQueue();
        queue.pending.add(new QueuedTask(() -> log.add(1)));
        // This entry sets failure when it runs, which should stop the drain before the third
        // entry.
        queue.pending.add(new QueuedTask(() -> queue.failure = new Exception()));
        queue.pending.add(new QueuedTask(() -> log.add(3)));
        run(queue, 0);
        assertEquals(List.of(1), log);
        // Entries one and two were taken off and the third stayed, so exactly 1 entry is left
        // pending.
        assertEquals(1, queue.pending.size());
    }

    @Test
    public void kind16TimesOutOnlyWhileAWaiterIsSet() {
        r1_2 task = new r1_2();
        task.a = (level, message) -> log.add(level);
        task.i = result -> log.add(result);
        // No waiter is set in g yet, so this run must log nothing.
        run(task, 16);
        assertEquals(List.of(), log);

        task.g = log::add;
        run(task, 16);
        // Once g is set, the same run logs WARNING, null and NOT_RECORDED in that order, and then
        // g holds a q1 whose owner is task.
        assertEquals(Arrays.asList(SentryLevel.WARNING, null, io.sentry.profiling.c.NOT_RECORDED), log);
        assertSame(task, ((q1) task.g).owner);
    }

    @Test
    public void kind17ReturnsEveryNodeToThePool() {
        b2_2 candidate = new b2_2();
        NodeList list = candidate.h;
        z1 free = new z1(), first = new z1(), second = new z1();
        list.a.a_3 = free;
        first.c = second;
        list.b = first;
        list.c = second;
        list.d = 2;
        list.e = 5;
        // Before the run the pool starts at free, and the list holds first then second. Nodes are
        // pushed onto the pool head one by one, so afterwards the pool reads second, first, free,
        // and the list's four fields are all reset.
        run(candidate, 17);
        assertSame(second, list.a.a_3);
        assertSame(first, second.c);
        assertSame(free, first.c);
        assertTrue(list.b == null && list.c == null && list.d == 0 && list.e == 0);
    }

    @Test
    public void kind22ResetsTheReplayIdAndFiresTheChangeOnce() {
        SentryId old = new SentryId();
        e target = new e();
        target.n = new IdHolder();
        target.n.b.set(old);
        target.n.c = new ReplayOwner();
        target.n.c.a_3 = new SentryOptions();
        target.n.c.a_3.threadChecker = () -> false;
        target.n.d = (a, b) -> log.add(List.of(a, b));
        target.i = () -> log.add("closed");
        target.l.set(4);
        target.e("segment");
        // Running twice checks that the change fires once: the first run logs closed and then the
        // pair old to EMPTY_ID, and the second run logs only closed again.
        run(target, 22);
        run(target, 22);
        assertEquals(Arrays.asList("closed", List.of(old, SentryId.EMPTY_ID), "closed"), log);
        assertSame(SentryId.EMPTY_ID, target.n.b.get());
        assertTrue(target.l.get() == 0 && target.last == null);
    }

    @Test
    public void kinds27And28WriteOnceAndClearTheMark() {
        KeyValueWriter writer = new KeyValueWriter() {
            public void writeValue(String key, String value) {
                log.add(key + "=" + value);
            }

            public void writeMap(String key, Map<String, String> map, boolean flag) {
                log.add(key + "=" + map + flag);
            }
        };
        AtomicMarkableReference<String> id = new AtomicMarkableReference<>("id", true);
        MarkedValueHolder holder = new MarkedValueHolder("user", id, writer);
        run(holder, 27);
        // The first run writes user=id and clears the mark; the second finds the mark clear and
        // writes nothing, while the reference stays id.
        run(holder, 27);
        assertTrue(!id.isMarked() && id.getReference().equals("id"));

        KeyMap device = new KeyMap();
        device.entries.put("a", "1");
        d4 manager = new d4();
        manager.a = true;
        manager.b = new AtomicMarkableReference<>(device, true);
        manager.c = new AtomicReference<>("pending");
        manager.d = new MarkedValueHolder("tags", null, writer);
        run(manager, 28);
        device.entries.put("b", "2");
        // The first run writes the map under tags with flag true, giving tags={a=1}true. It also
        // sets c to null. The b=2 added before the second run is never written, because the mark
        // was already cleared.
        run(manager, 28);
        assertEquals(List.of("user=id", "tags={a=1}true"), log);
        assertNull(((AtomicReference<?>) manager.c).get());
        AtomicMarkableReference<?> marker = (AtomicMarkableReference<?>) manager.b;
        assertTrue(!marker.isMarked() && marker.getReference() == device);
    }

    /**
     * TaskSink declares no methods, so this combined interface has the single abstract method
     * post, and log::add can implement it; every posted DeferredTask lands in log.
     */
    interface PostingSink extends TaskSink, TaskPoster {
    }

    @Test
    public void otherKindsPostADeferredTaskToTheSink() {
        CallbackTask task = new CallbackTask((PostingSink) log::add);
        // Kind -1 is not handled, so the same task is wrapped in a DeferredTask of kind 4 and
        // posted to its sink.
        run(task, -1);
        DeferredTask posted = (DeferredTask) log.get(0);
        assertTrue(posted.task == task && posted.kind == 4);
    }

    @Test
    public void kind26ThrowsClassCastException() {
        // A SimpleEntry is not the type kind 26 expects, so the mismatch surfaces as
        // ClassCastException instead of being ignored.
        assertThrows(ClassCastException.class, () -> run(new AbstractMap.SimpleEntry<>("k", "v"), 26));
    }

    @Test
    public void kind15RethrowsTheWorkErrorWithTheCloseFailureSuppressed() {
        // Both the work and the lock's close throw here. The work error must come out first with
        // the close error attached as suppressed, the same order try-with-resources gives, and the
        // lock must still end unlocked.
        o1_2 task = new o1_2() {
            public void i(boolean value) {
                throw new IllegalStateException("work");
            }
        };
        task.t = new SentryLock() {
            public void close() {
                super.close();
                throw new IllegalStateException("close");
            }
        };
        Exception e = assertThrows(IllegalStateException.class, () -> run(task, 15));
        assertEquals("work", e.getMessage());
        assertEquals("close", e.getSuppressed()[0].getMessage());
        assertFalse(task.t.isLocked());
    }

    @Test
    public void everyOtherKindReachesItsTarget() {
        // Kinds 1 to 4 only call their callback, logging 1, 2, 3 and 4 in turn.
        run((WindowAreaPresentationSessionCallback) t -> log.add(1), 1);
        run((WindowAreaSessionCallback) t -> log.add(2), 2);
        run(new WindowAreaControllerImpl.RearDisplaySessionConsumer() {
            public void accept(Integer v) {
                log.add(3);
            }
        }, 3);
        run((Consumer<Object>) v -> log.add(4), 4);
        PlatformViewsController views = new PlatformViewsController();
        run(views, 7);
        File file = new File("cache");
        run(file, 8);
        a_2 a = new a_2();
        a.i.set(true);
        run(a, 9);
        FrameMetricsAggregator aggregator = new FrameMetricsAggregator();
        run(new MarkedValueHolder(new LazyEvaluator<>(aggregator), null, null), 10);
        i_2 i = new i_2();
        run(i, 11);
        w w = new w();
        w.lastArg = "x";
        run(w, 12);
        j0_2 observer = new j0_2();
        Lifecycle lifecycle = ProcessLifecycleOwner.get().lifecycle;
        lifecycle.observers.add(observer);
        // This constructor takes two objects instead of a payload and a kind; the run must take
        // observer off the process lifecycle.
        new DispatchRunnable(new k0_2(), observer).run();
        e1_2 session = new e1_2();
        session.f = true;
        SentryOptions options = new SentryOptions();
        options.replayController = () -> log.add(14);
        options.continuousProfiler = terminating -> log.add(terminating);
        session.e = new IScopes() {
            public void endSession() {
                log.add("end");
            }

            public SentryOptions getOptions() {
                return options;
            }

            public void captureProfileChunk(ProfileChunk chunk) {
            }
        };
        // Kind 14 logs end, then 14 from the replay controller, then false from the continuous
        // profiler.
        run(session, 14);
        o1_2 profiler = new o1_2();
        run(profiler, 15);
        SystemEventsBreadcrumbsIntegration events = new SystemEventsBreadcrumbsIntegration();
        events.c = "receiver";
        run(events, 18);
        AnrProfilingIntegration anr = new AnrProfilingIntegration();
        run(anr, 19);
        run(new io.sentry.internal.modules.e() {
            public void a() {
                log.add(20);
            }
        }, 20);
        NativeScope.attachments.put("f", new byte[1]);
        // Kind 21 needs no payload, so null is allowed here; the run must empty
        // NativeScope.attachments.
        run(null, 21);
        options.shutdownTimeoutMillis = 7;
        d3_2 executor = new d3_2();
        io.sentry.logger.c loggerTask = new io.sentry.logger.c();
        loggerTask.b = options;
        loggerTask.e = executor;
        // Both kinds pass the options' shutdown timeout of 7 to the executor, so 7L is logged
        // twice. last is reset before each run so that a stale 7 cannot pass.
        for (int kind : new int[] {23, 24}) {
            executor.last = 0;
            run(loggerTask, kind);
            log.add(executor.last);
        }
        RateLimiter limiter = new RateLimiter();
        limiter.d_2.add(log::add);
        run(limiter, 25);

        // a.h and anr.e_2 must equal this exactly, which relies on Robolectric's clock standing
        // still between the runs and this read.
        long now = SystemClock.uptimeMillis();
        // The order is fixed by the runs above; limiter comes last because kind 25 hands the
        // limiter itself to each listener in d_2.
        assertEquals(Arrays.asList(1, 2, 3, 4, "end", 14, false, 20, 7L, 7L, limiter), log);
        assertTrue(PlatformViewsController.last == views && io.sentry.Sentry.last == file);
        assertTrue(a.h == now && !a.i.get() && anr.e_2 == now);
        assertTrue(aggregator.stopped && i.last && w.lastFlag && w.lastArg == null);
        assertFalse(lifecycle.observers.contains(observer));
        assertTrue(profiler.last && !profiler.t.isLocked());
        assertEquals("receiver", events.last);
        assertTrue(NativeScope.attachments.isEmpty());
    }
}
