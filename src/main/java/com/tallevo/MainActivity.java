/*
 * Bridges the Flutter screen to a USB printer through one shared single-thread worker. onCreate
 * queues a DispatchRunnable of kind 6, and each printBytes call on the channel queues a print job.
 * Because the worker runs one job at a time in submission order, every print job starts after the
 * kind 6 job and after any earlier print. The print path checks the connection, sends the bytes,
 * and posts its answer back through the main looper. Any other method name is answered as not
 * implemented.
 */
package com.tallevo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.briletro.print.escpos.PrinterAPI;
import com.briletro.print.io.USBAPI;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The app's screen (drawn by Flutter); prints the bytes the Dart side sends on the printer channel. */
public class MainActivity extends FlutterActivity {
    /**
     * The Dart side must use this exact name to reach the handler set in configureFlutterEngine.
     */
    public static final String CHANNEL = "com.tallevo/printer";

    // One worker: printer work runs off the main thread, in the order it was asked for.
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WORKER.execute(new app.dispatch.DispatchRunnable(this, 6));
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        new MethodChannel(flutterEngine.getDartExecutor(), CHANNEL).setMethodCallHandler((call, result) -> {
            if ("printBytes".equals(call.method)) {
                // arguments() is an unchecked cast, so a call whose argument is not a byte array
                // fails here with a ClassCastException.
                byte[] bytes = call.arguments();
                WORKER.execute(new DispatchRunnable(this, bytes, result, 0));
            } else {
                result.notImplemented();
            }
        });
    }

    /** Connects the shared printer over USB (runs off the main thread). */
    public static void initSunmiPrinterServicesDefault(MainActivity activity) {
        PrinterAPI.getInstance().connect(new USBAPI(activity));
    }

    /** Sends {@code bytes} to the printer (off the main thread) and answers on the main thread. */
    public static void printBytesAndReply(MainActivity activity, byte[] bytes, MethodChannel.Result result) {
        Handler main = new Handler(Looper.getMainLooper());
        PrinterAPI printer = PrinterAPI.getInstance();
        // Comparing with Boolean.TRUE, rather than unboxing, treats a null answer as not connected
        // instead of throwing.
        if (!Boolean.TRUE.equals(printer.isConnect())) {
            main.post(() -> result.error("NOT_CONNECTED", "No printer connected", null));
            return;
        }
        // Any nonzero code counts as failure and is put into the message; for example, code 3
        // gives "Printer send failed: 3".
        int code = printer.sendOrder(bytes);
        if (code != 0) {
            main.post(() -> result.error("SEND_FAILED", "Printer send failed: " + code, null));
            return;
        }
        main.post(new app.dispatch.DispatchRunnable(result, 5));
    }

    public static void replySuccess(MethodChannel.Result result) {
        result.success(true);
    }
}
