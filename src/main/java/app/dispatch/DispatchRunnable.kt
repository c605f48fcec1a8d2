/*
 * Runs one of many small deferred actions on whatever thread executes it, chosen by the integer
 * kind fixed at construction and applied to the payload object. The primary constructor takes kind
 * then payload, the two-argument form takes them in the reverse order, and the third form fixes
 * kind 13 with the observer as payload. run() casts the payload to the type its branch expects, so
 * a payload that does not match its kind fails with a ClassCastException at run time. Kinds above
 * 28 fall through to posting a follow-up task.
 */
package app.dispatch

import android.os.SystemClock

import androidx.core.app.FrameMetricsAggregator
import androidx.core.util.Consumer
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.window.area.WindowAreaControllerImpl
import androidx.window.area.WindowAreaPresentationSessionCallback
import androidx.window.area.WindowAreaSessionCallback
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0

import background.BackgroundTask

import com.tallevo.MainActivity

import deferred.DeferredTask

import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.platform.PlatformViewsController
import io.sentry.IScopes
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.SentryOptions
import io.sentry.android.core.b2_2
import io.sentry.android.core.e1_2
import io.sentry.android.core.j0_2
import io.sentry.android.core.k0_2
import io.sentry.android.core.o1_2
import io.sentry.android.core.q1
import io.sentry.android.core.r1_2
import io.sentry.android.core.z1
import io.sentry.ndk.NativeScope
import io.sentry.util.LazyEvaluator

import poster.TaskPoster
import state.MarkedValueHolder
import store.KeyMap
import store.KeyValueWriter
import tasks.CallbackTask

import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

// The third constructor argument is accepted but not kept.
class DispatchRunnable(val kind: Int, val payload: Any?, unused: Any?) : Runnable {
    /**
     * Argument order is payload then kind, the reverse of the primary constructor, and the third
     * value is null.
     */
    constructor(payload: Any?, kind: Int) : this(kind, payload, null)

    /**
     * The owner argument is ignored, the observer becomes the payload and the kind is always 13.
     */
    constructor(owner: k0_2?, observer: j0_2?) : this(13, observer, null)

    override fun run() {
        // No branch checks the payload type before casting, so each kind relies on being built
        // with the matching payload.
        when (this.kind) {
            0 -> {
                val request = this.payload as TaskQueue
                val pending = request.pending
                // Drains the queue from the front and stops early once failure becomes non-null,
                // leaving the rest queued. The head is removed only after it has run, so if run()
                // throws, that entry stays at index 0. Example: with three entries where the
                // second sets failure, the first two run and are removed, and the third remains.
                while (pending.isNotEmpty() && request.failure == null) {
                    pending.get(0).runnable.run()
                    pending.removeAt(0)
                }
            }
            1 -> WindowAreaControllerImpl.b(this.payload as WindowAreaPresentationSessionCallback)
            2 -> WindowAreaControllerImpl.a(this.payload as WindowAreaSessionCallback)
            3 -> WindowAreaControllerImpl.RearDisplaySessionConsumer.b(this.payload as WindowAreaControllerImpl.RearDisplaySessionConsumer)
            4 -> ExtensionWindowBackendApi0.a(this.payload as Consumer<*>)
            5 -> MainActivity.replySuccess(this.payload as MethodChannel.Result)
            6 -> MainActivity.initSunmiPrinterServicesDefault(this.payload as MainActivity)
            7 -> PlatformViewsController.b(this.payload as PlatformViewsController)
            8 -> Sentry.f(this.payload as File)
            9 -> {
                val candidate = this.payload as io.sentry.android.core.a_2
                candidate.h = SystemClock.uptimeMillis()
                candidate.i.set(false)
            }
            10 -> (((this.payload as MarkedValueHolder).value as LazyEvaluator<*>).a() as FrameMetricsAggregator).stop()
            11 -> (this.payload as io.sentry.android.core.i_2).h(true)
            12 -> (this.payload as io.sentry.android.core.w).a(true, null)
            13 -> {
                val target = this.payload as j0_2?
                if (target != null) {
                    ProcessLifecycleOwner.get().lifecycle.removeObserver(target)
                }
            }
            14 -> {
                val task = this.payload as e1_2
                val scopes: IScopes = task.e
                // The session is ended only when the flag is set, but the replay controller and
                // continuous profiler are notified in every case.
                if (task.f) {
                    scopes.endSession()
                }
                scopes.options.replayController.onAppSessionEnded()
                scopes.options.continuousProfiler.close(false)
            }
            15 -> {
                val task = this.payload as o1_2
                val lock = task.t
                // c() is called before the try, and close() is called on both the normal and the
                // failing path. If close() also throws during a failure, its error is added as
                // suppressed, so the original throwable is the one that propagates.
                lock.c()
                try {
                    task.i(true)
                } catch (e: Throwable) {
                    try {
                        lock.close()
                    } catch (e2: Throwable) {
                        e.addSuppressed(e2)
                    }
                    throw e
                }
                lock.close()
            }
            16 -> {
                val task = this.payload as r1_2
                var timedOut = false
                // g is read, given null and replaced while holding the monitor of e, so no other
                // block synchronized on e sees it halfway through.
                synchronized(task.e) {
                    if (task.g != null) {
                        task.a.p(SentryLevel.WARNING, "Timed out waiting for Perfetto profiling result.")
                        task.g.accept(null)
                        task.g = q1(task)
                        timedOut = true
                    }
                }
                // The not-recorded status is reported outside the lock, only when a timeout was
                // handled, and it is skipped if i is null.
                if (timedOut) {
                    val iProfiler = task.i
                    if (iProfiler != null) {
                        iProfiler.a(io.sentry.profiling.c.NOT_RECORDED)
                    }
                }
            }
            17 -> {
                val holder = this.payload as b2_2
                val list = holder.h
                // hand every queued node back to the pool
                while (true) {
                    // Pops nodes from the head in b one at a time and pushes each onto the front
                    // of the pool's chain in a_3, so the pool receives them in reverse order.
                    // Example: queue A→B→C with an empty pool leaves the pool as C→B→A.
                    val prev = list.b ?: break
                    list.b = prev.c
                    val pool = list.a
                    prev.c = pool.a_3 as z1?
                    pool.a_3 = prev
                }
                // Once the chain is empty, c is cleared and both counters are set to zero.
                list.c = null
                list.d = 0
                list.e = 0
            }
            18 -> {
                val integration = this.payload as io.sentry.android.core.SystemEventsBreadcrumbsIntegration
                val receiver = integration.c
                // The integration's own c field is passed back into H.
                integration.H(receiver)
            }
            19 -> (this.payload as io.sentry.android.core.anr.AnrProfilingIntegration).e_2 = SystemClock.uptimeMillis()
            20 -> (this.payload as io.sentry.internal.modules.e).a()
            // Takes no payload and only calls the native clear.
            21 -> NativeScope.nativeClearAttachments()
            22 -> {
                val capture = this.payload as io.sentry.android.replay.capture.e
                // The cache is closed if present, the counter is zeroed and e(null) runs, all
                // before the id swap.
                val replayCache = capture.i
                replayCache?.close()
                capture.l.set(0)
                capture.e(null)
                val emptyId = io.sentry.protocol.SentryId.EMPTY_ID
                val strategy = capture.n
                // getAndSet swaps the id atomically, so only a run that actually replaced a
                // non-empty id fires the change callback. If the id was already empty, nothing is
                // notified.
                val value = strategy.b.getAndSet(emptyId)
                if (value != emptyId) {
                    // the change callback goes to the executor or runs in place, depending on the thread check
                    val onChange = io.sentry.android.replay.capture.b(value, emptyId, strategy.d, 0)
                    val owner = strategy.c
                    val options: SentryOptions = owner.a_3
                    // When the check returns true, the callback is wrapped in a named task and
                    // submitted to the executor in owner.e. Otherwise it runs on the current
                    // thread, and any throwable is logged at ERROR instead of propagating.
                    if (options.threadChecker.c()) {
                        owner.e.submit(io.sentry.android.replay.util.h("CaptureStrategy.runInBackground", BackgroundTask(onChange, 2)))
                    } else {
                        try {
                            onChange.invoke()
                        } catch (e: Throwable) {
                            options.logger.j(SentryLevel.ERROR, "Failed to execute task CaptureStrategy.runInBackground", e)
                        }
                    }
                }
            }
            23 -> {
                val loggerTask = this.payload as io.sentry.logger.c
                (loggerTask.e as io.sentry.d3_2).a((loggerTask.b as io.sentry.SentryOptions).shutdownTimeoutMillis)
            }
            24 -> {
                val loggerTask = this.payload as io.sentry.logger.c
                (loggerTask.e as io.sentry.d3_2).a((loggerTask.b as io.sentry.SentryOptions).shutdownTimeoutMillis)
            }
            25 -> {
                val rateLimiter = this.payload as io.sentry.transport.RateLimiter
                // Every listener receives the same limiter instance, and a listener that throws
                // ends the loop for the rest.
                for (listener in rateLimiter.d_2) { listener.onRateLimitChanged(rateLimiter) }
            }
            26 -> {
                val entry = this.payload as Map.Entry<*, *>
                // the key can never have the expected type
                entry.key!!
                throw ClassCastException()
            }
            27 -> {
                val holder = this.payload as MarkedValueHolder
                var shouldFlush = false
                var uploadId: String? = null
                // The mark is read, the reference taken and the mark cleared together under the
                // reference's monitor, so two runs of this branch cannot both see the mark set for
                // the same pending value. The write itself happens outside the lock.
                synchronized(holder.marker as AtomicMarkableReference<*>) {
                    if ((holder.marker as AtomicMarkableReference<*>).isMarked()) {
                        uploadId = (holder.marker as AtomicMarkableReference<*>).getReference() as String?
                        (holder.marker as AtomicMarkableReference<Any?>).set(uploadId, false)
                        shouldFlush = true
                    }
                }
                if (shouldFlush) {
                    val uploader = holder.target as KeyValueWriter
                    // uploadId is null if the reference was null when it was marked.
                    uploader.writeValue(holder.value as String, uploadId)
                }
            }
            28 -> {
                val manager = this.payload as io.sentry.d4
                (manager.c as AtomicReference<Any?>).set(null)
                var snapshot: Map<String, String>? = null
                synchronized(manager) {
                    if ((manager.b as AtomicMarkableReference<*>).isMarked()) {
                        val device = (manager.b as AtomicMarkableReference<*>).getReference() as KeyMap
                        synchronized(device) {
                            // Entries are copied into a new HashMap under the map's own lock and
                            // then wrapped read-only, so later changes to the map do not alter
                            // what is written.
                            snapshot = Collections.unmodifiableMap(HashMap(device.entries))
                        }
                        val marker = manager.b as AtomicMarkableReference<Any?>
                        // Only the mark is cleared, and the same map stays referenced.
                        marker.set(marker.getReference() as KeyMap, false)
                    }
                }
                val result = snapshot
                // snapshot stays null when the mark was not set, and in that case nothing is
                // written.
                if (result != null) {
                    val command = manager.d as MarkedValueHolder
                    val uploader = command.target as KeyValueWriter
                    uploader.writeMap(command.value as String, result, manager.a)
                }
            }
            else -> {
                val callback = this.payload as CallbackTask
                val sink = callback.callback
                // Any other kind wraps the callback in a kind-4 DeferredTask and posts it to the
                // callback's sink, which must be a TaskPoster.
                val next = DeferredTask(callback, 4)
                (sink as TaskPoster).post(next)
            }
        }
    }
}
