/*
 * Runs the app's print path end to end on the JVM. main passes the file name along and runs the
 * single test through JUnitCore. The test attaches the shadow USB printer, starts MainActivity,
 * and uses call to send printBytes over the method channel and wait for the reply. The reply and a
 * hex dump of the bytes the printer received are printed before the reply is checked.
 */
package com.tallevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.briletro.print.io.ShadowUsbPrinter;

import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (`mvn -q -B test-compile exec:exec -Dbytes=FILE`): plays the host, which attaches a USB
 * printer and launches MainActivity, and the Dart side, which calls printBytes with the file's bytes.
 * Prints the reply and what the printer received; exits 0 when the reply is success, 1 otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbPrinter.class)
public class AppStart {
    public static void main(String[] args) {
        // The test runs in Robolectric's own class loader, so the file name goes by a system property.
        System.setProperty("appstart.file", args[0]);
        Result run = JUnitCore.runClasses(AppStart.class);
        // Failure traces go to stderr, so stdout carries only the reply and the dump.
        for (Failure failure : run.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(run.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void printFile() throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get(System.getProperty("appstart.file")));
        // The printer is attached before the activity is built, since the activity connects to it
        // while starting.
        ShadowUsbPrinter.attach(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String reply = call(activity, "printBytes", bytes);
        System.out.println("reply: " + reply);
        StringBuilder hex = new StringBuilder();
        for (byte b : ShadowUsbPrinter.received()) {
            // %02x prints each byte unsigned as two hex digits after a space, so -1 becomes " ff"
            // and 10 becomes " 0a".
            hex.append(String.format(" %02x", b));
        }
        System.out.println("printer received:" + hex);
        // The check comes after the printing, so the output appears even when the reply is an
        // error.
        assertEquals("success true", reply);
    }

    /** Calls {@code method} on the printer channel as Dart does and idles the main looper until the reply. */
    static String call(MainActivity activity, String method, Object arguments) throws InterruptedException {
        // A one-element array lets the anonymous Result store the reply where the waiting loop can
        // see it.
        String[] reply = new String[1];
        activity.flutterEngine.getDartExecutor().invokeMethod(MainActivity.CHANNEL, method, arguments,
                new MethodChannel.Result() {
                    public void success(Object result) {
                        reply[0] = "success " + result;
                    }

                    public void error(String code, String message, Object details) {
                        reply[0] = "error " + code + ": " + message;
                    }

                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });
        // Each pass idles the main looper so a posted reply can arrive; after 1000 passes of 10
        // ms, about 10 seconds, null is returned.
        for (int i = 0; i < 1000 && reply[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return reply[0];
    }
}
