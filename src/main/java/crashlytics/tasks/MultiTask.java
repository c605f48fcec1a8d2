/*
 * A single Runnable type that carries four untyped arguments plus an integer kind. run() casts the
 * arguments back and dispatches on kind to unrelated jobs: Crashlytics plugin calls, Sentry
 * envelope observer setup, profile chunk capture, screenshot steps, window callback installation,
 * rollout metadata writes and transport event scheduling. Each constructor decides which argument
 * goes into which slot, and each case reads the slots with its own casts. Passing arguments that
 * don't match the kind therefore fails at run time with ClassCastException.
 */
package crashlytics.tasks;

import android.app.Activity;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import backend.Backend;

import common.SharedHolder;

import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.flutter.plugins.firebase.crashlytics.generated.RecordErrorRequest;
import io.sentry.ILogger;
import io.sentry.IScopes;
import io.sentry.ProfileChunk;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.android.core.ScreenshotEventProcessor;
import io.sentry.android.core.internal.util.j_2;
import io.sentry.android.core.o1_2;
import io.sentry.android.core.r0_2;
import io.sentry.n2_2;
import io.sentry.x1_2;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Logger;

import kotlin.jvm.functions.Function1;

import listener.ScheduleCallback;

import remote.RemoteBackend;

import runtime.Destination;
import runtime.EventRecord;

import scheduler.EventScheduler;

import storage.MetadataStore;

import util.Closeables;

public final class MultiTask implements Runnable {
  /**
   * Selects the branch in run(); any value outside 0 to 7 falls into the default
   * transport-scheduling branch.
   */
  public final int kind;

  /**
   * Typed Object so one class can carry every job; each case casts them to the types its
   * constructor stored.
   */
  public final Object first, second, third, fourth;

  public MultiTask(RecordErrorRequest parameter, 
                   FlutterFirebaseCrashlyticsPlugin plugin, 
                   Function1 callback, 
                   Handler mainHandler) {
    this.kind = 1;
    this.first = parameter;
    this.second = plugin;
    this.third = callback;
    this.fourth = mainHandler;
  }

  public MultiTask(EnvelopeFileObserverIntegration integration,
                   IScopes hub,
                   SentryOptions options,
                   String path) {
    this.kind = 2;
    this.fourth = integration;
    this.third = hub;
    this.second = options;
    this.first = path;
  }

  /**
   * Argument order is not slot order: two goes to fourth and four goes to second. For example,
   * kind 4 is built as (processor, reference, activity, latch, 4), which yields first=processor,
   * fourth=reference, third=activity, second=latch, exactly what case 4 reads.
   */
  public MultiTask(Object one, Object two, Object three, Object four, int kind) {
    this.kind = kind;
    this.first = one;
    this.fourth = two;
    this.third = three;
    this.second = four;
  }

  /**
   * Fixes kind 7, so run() takes the rollout-persistence branch.
   */
  public MultiTask(SharedHolder holder, String name, Map rolloutAssignments, List rolloutState) {
    this.kind = 7;
    this.fourth = holder;
    this.first = name;
    this.third = rolloutAssignments;
    this.second = rolloutState;
  }

  public final void run() {
    switch (kind) {
    case 0:
      FlutterFirebaseCrashlyticsPlugin.g((String) first, (String) fourth, (Function1) third, (FlutterFirebaseCrashlyticsPlugin) second);
      break;
    case 1:
        FlutterFirebaseCrashlyticsPlugin.k(
            (RecordErrorRequest) first,
            (FlutterFirebaseCrashlyticsPlugin) second,
            (Function1) third,
            (Handler) fourth);
        break;
    case 2:
      {
        EnvelopeFileObserverIntegration eofoi = (EnvelopeFileObserverIntegration) fourth;
        IScopes hub = (IScopes) third;
        SentryOptions options = (SentryOptions) second;
        String path = (String) first;

        // c() on d is paired with close() on both the normal and the failing path. On failure, an
        // error from close is attached as suppressed so the original throwable still propagates.
        eofoi.d.c();
        try {
          if (!eofoi.c) {
            eofoi.c(hub, options, path);
          }
        } catch (Throwable e) {
          try {
            eofoi.d.close();
          } catch (Throwable e2) {
            e.addSuppressed(e2);
          }
          throw e;
        }
        eofoi.d.close();
      }
      break;
    case 3:
      {
        o1_2 profiler = (o1_2) first;
        IScopes hub = (IScopes) fourth;
        x1_2 profilingContinuousData = (x1_2) third;
        SentryOptions options = (SentryOptions) second;

        // A chunk is built and captured only while the profiler's l flag is false; otherwise
        // nothing happens.
        if (!profiler.l.get()) {
          final ProfileChunk profileChunk =
            new ProfileChunk(
                profilingContinuousData.a,
                profilingContinuousData.b,
                profilingContinuousData.d,
                profilingContinuousData.c,
                profilingContinuousData.e,
                profilingContinuousData.f,
                options);
          profileChunk.k = profilingContinuousData.g;
          hub.captureProfileChunk(profileChunk);
        }
      }
      break;
    case 4:
      {
        ScreenshotEventProcessor screenshotEventProcessor = (ScreenshotEventProcessor) first;
        AtomicReference screenshotReference = (AtomicReference) fourth;
        Activity activity = (Activity) third;
        CountDownLatch latch = (CountDownLatch) second;

        // countDown is in finally so a thread waiting on the latch is released even when capturing
        // the screenshot throws.
        try {
          screenshotReference.set(screenshotEventProcessor.a(activity));
        } finally {
          latch.countDown();
        }
      }
      break;
    case 5:
      {
        final Window window = (Window) first;
        Window.Callback windowCallback = (Window.Callback) fourth;
        Runnable callback = (Runnable) third;
        r0_2 buffer = (r0_2) second;

        // peekDecorView returns null if the decor view has not been created yet; in that case
        // neither the window callback nor the listener is installed.
        final View decorView = window.peekDecorView();
        if (decorView != null) {
          window.setCallback(windowCallback);
          j_2.b(decorView, callback, buffer);
        }
      }
      break;
    case 6:
      {
        View view = (View) first;
        Canvas canvas = (Canvas) fourth;
        ILogger logger = (ILogger) third;
        CountDownLatch latch = (CountDownLatch) second;

        // Draw errors are logged rather than rethrown, and the latch is released in every case so
        // the waiter never blocks on a failed draw.
        try {
          view.draw(canvas);
        } catch (Throwable e) {
          logger.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e);
        } finally {
          latch.countDown();
        }
      }
      break;
    case 7:
      {
        SharedHolder rolloutsFlow = (SharedHolder) fourth;
        String sessionId = (String) first;
        Map rolloutAssignments = (Map) third;
        List rolloutState = (List) second;

        MetadataStore fileStore = (MetadataStore) rolloutsFlow.fileStore;

        AtomicMarkableReference rolloutsToRemoveRef = (AtomicMarkableReference) rolloutsFlow.pendingRemovals;
        String rolloutsToRemove = (String) rolloutsToRemoveRef.getReference();

        // The pending-removal string is written only when one is present.
        if (rolloutsToRemove != null) {
          fileStore.writeValue(sessionId, rolloutsToRemove);
        }

        // Empty maps and lists are skipped, so nothing is written for them.
        if (!rolloutAssignments.isEmpty()) {
          fileStore.writeMap(sessionId, rolloutAssignments, false);
        }

        if (!rolloutState.isEmpty()) {
          File rolloutsStateFile = fileStore.files.sessionFile(sessionId, "rollouts-state");
          BufferedWriter writer = null;
          if (rolloutState.isEmpty()) {
            MetadataStore.clearFile(rolloutsStateFile, "Rollout state is empty for session: " + sessionId);
          } else {
            try {
              String rolloutsStateJson = MetadataStore.serialize(rolloutState);
              // Written with MetadataStore.CHARSET. If serializing or writing throws, the file is
              // deleted so no partial state is left behind. The writer is closed in finally on
              // both paths.
              writer =
                new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(rolloutsStateFile), MetadataStore.CHARSET));
              writer.write(rolloutsStateJson);
              writer.flush();
            } catch (Exception e) {
              Log.w("FirebaseCrashlytics", "Error serializing rollouts state.", e);
              MetadataStore.deleteFile(rolloutsStateFile);
            } finally {
              Closeables.closeQuietly(
                writer,
                "Failed to close rollouts state file.");
            }
          }
        }
      }
      break;
    default:
      EventScheduler eventScheduler = (EventScheduler) first;
      Destination destination = (Destination) fourth;
      String backendName = destination.backendName;
      ScheduleCallback scheduleCallback = (ScheduleCallback) third;
      EventRecord event = (EventRecord) second;

      Logger schedulerLogger = EventScheduler.LOGGER;

      try {
        // The backend is looked up by the destination's name. A missing backend is reported
        // through the callback as an IllegalArgumentException instead of being thrown.
        Backend backend = eventScheduler.backendRegistry.get(backendName);
        if (backend == null) {
          String message = "Transport backend '" + backendName + "' is not registered";
          schedulerLogger.warning(message);
          scheduleCallback.onScheduled(new IllegalArgumentException(message));
        } else {
          EventRecord preparedEvent = ((RemoteBackend) backend).prepare(event);
          eventScheduler.guard.execute(new n2_2(eventScheduler, destination, preparedEvent, 4));
          // null tells the callback that scheduling succeeded, once the prepared event has been
          // handed to guard.
          scheduleCallback.onScheduled(null);
        }
      } catch (Exception ex) {
        schedulerLogger.warning("Error scheduling event " + ex.getMessage());
        scheduleCallback.onScheduled(ex);
      }
      break;
    }
  }
}
