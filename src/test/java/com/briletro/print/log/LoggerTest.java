/*
 * Tests the static Logger, which passes an entry to every added log strategy when the entry's
 * priority reaches the current level. DiskLogStrategy writes entries to size-limited files through
 * a handler on a Looper. tearDown removes the strategies and restores level V, because both are
 * static and would otherwise carry over into other tests.
 */
package com.briletro.print.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        Logger.clearLogAdapters();
        Logger.setCurrentLevel("V");
    }

    @Test
    public void levelFiltersAndEveryStrategyGetsEntries() {
        List<String> got = new ArrayList<>();
        Logger.addLogStrategy((priority, tag, message) -> got.add(priority + " " + tag + " " + message));
        Logger.setCurrentLevel("I");
        Logger.d("dropped");
        // Extra arguments are appended to the message; an int array appears in its [1, 2] form.
        Logger.i("size ", 5);
        Logger.w("arr ", new int[]{1, 2});
        // An exception logged with an empty message gives a message that starts with " : "
        // followed by the exception's text.
        Logger.e(new IllegalStateException("boom"), "");
        // An empty message with no throwable is replaced by "Empty/NULL log message".
        Logger.log(4, "t", "", null);
        assertEquals("4 icod size 5", got.get(0));
        assertEquals("5 icod arr [1, 2]", got.get(1));
        assertTrue(got.get(2), got.get(2).startsWith("6 icod  : java.lang.IllegalStateException: boom"));
        assertEquals("4 t Empty/NULL log message", got.get(3));
        assertEquals(4, got.size());
    }

    @Test
    public void diskStrategyWritesAndRollsOver() throws Exception {
        File dir = new File(tmp.getRoot(), "logs");
        Utils.setLastTime(0);
        // The handler runs on the main Looper, so nothing is written until that looper is idled;
        // 20 is the size limit per file.
        Logger.addLogStrategy(new DiskLogStrategy(
                new DiskLogStrategy.WriteHandler(Looper.getMainLooper(), dir.getPath(), 20)));
        Logger.i("0123456789");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Log files are named by the clock: the next file needs a later millisecond.
        Thread.sleep(5);
        Logger.i("abcdefghij");
        Logger.i("x");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        File[] files = dir.listFiles();
        Arrays.sort(files);
        // The first file keeps only its 10 bytes: the second message starts a new file, and "x"
        // joins that file, which then holds 11 bytes.
        assertEquals(2, files.length);
        // Names are icod_, then six two-digit clock fields, then milliseconds, then .csv.
        assertTrue(files[0].getName().matches("icod_\\d\\d(_\\d\\d){5}_\\d{3}\\.csv"));
        assertArrayEquals("0123456789".getBytes(), Files.readAllBytes(files[0].toPath()));
        assertArrayEquals("abcdefghijx".getBytes(), Files.readAllBytes(files[1].toPath()));
    }

    @Test(expected = NullPointerException.class)
    public void nullStrategyIsRefused() {
        Logger.addLogStrategy(null);
    }
}
