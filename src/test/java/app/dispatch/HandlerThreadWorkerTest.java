/*
 * Tests HandlerThreadWorker in two roles. As a worker, it runs posted WorkerTask jobs on a
 * background thread named Sqflite and stops on quit. As a path, its text is built from the steps
 * set by setThread, the indices set by setHandler, and setDepth, the index of the last step shown.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.HandlerThread;
import android.os.Process;

import descriptors.Descriptor;
import descriptors.Kinds;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import path.PathMarker;

@RunWith(RobolectricTestRunner.class)
public class HandlerThreadWorkerTest {

    private static Descriptor step(Kinds kind) {
        return new Descriptor() {
            @Override
            public Kinds getKind() {
                return kind;
            }

            @Override
            public String nameAt(int index) {
                // Entry 0 is named id and entry 1 is named name; any other index throws, so a path
                // must never ask for one.
                return new String[] {"id", "name"}[index];
            }
        };
    }

    @Test
    public void startedWorkerRunsPostedWorkOnSqfliteThreadThenQuits() throws Exception {
        HandlerThreadWorker worker = new HandlerThreadWorker(Process.THREAD_PRIORITY_BACKGROUND);
        worker.start();
        AtomicReference<String> ranOn = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        worker.post(new WorkerTask(() -> {
            ranOn.set(Thread.currentThread().getName());
            done.countDown();
        }));
        // The latch makes the test wait for the job to run on the worker thread before checking
        // the thread name.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals("Sqflite", ranOn.get());
        HandlerThread thread = (HandlerThread) worker.getThread();
        worker.quit();
        thread.join(5000);
        assertFalse(thread.isAlive());
        // After quit the handler is gone, so work can no longer be posted.
        assertNull(worker.getHandler());
        // A second quit, after the thread has stopped, must not throw.
        worker.quit();
    }

    @Test
    public void pathShowsIndicesKeysAndNames() {
        HandlerThreadWorker path = new HandlerThreadWorker();
        // Step 0 is a LIST at index 2, giving [2]; step 1 is the string key k, giving ['k']. Depth
        // 1 includes both steps, so the text is $[2]['k'].
        path.setThread(new Object[] {step(Kinds.LIST), "k"});
        path.setHandler(new int[] {2, 0});
        path.setDepth(1);
        assertEquals("$[2]['k']", path.toString());
        // a skipped step, a negative name index and an unindexed list add nothing
        path.setThread(new Object[] {step(Kinds.CLASS), PathMarker.SKIPPED, step(Kinds.CLASS),
            step(Kinds.LIST)});
        // Only step 0 adds text: a CLASS at index 1 shows as .name through nameAt(1).
        path.setHandler(new int[] {1, 0, -1, -1});
        path.setDepth(3);
        assertEquals("$.name", path.toString());
    }
}
