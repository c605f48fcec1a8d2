/*
 * Launches MainActivity with the shadow USB printer and checks four things: it registers the
 * printer channel, connects an attached printer, passes printBytes through unchanged, and answers
 * every call even with no printer.
 */
package com.tallevo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briletro.print.escpos.PrinterAPI;
import com.briletro.print.io.ShadowUsbPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbPrinter.class)
public class MainActivityTest {
    @Before
    public void setUp() {
        // PrinterAPI is one shared instance: each test starts with it disconnected.
        PrinterAPI.getInstance().disconnect();
        // The shadow printer's shared state is reset too, for the same reason.
        ShadowUsbPrinter.reset();
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startRegistersChannelAndConnectsPrinter() throws Exception {
        ShadowUsbPrinter.attach(RuntimeEnvironment.getApplication());
        MainActivity activity = launch();
        assertTrue(activity.flutterEngine.getDartExecutor().handlers.containsKey(MainActivity.CHANNEL));
        // The connection completes on another thread, so this polls up to 500 times at 10 ms,
        // about 5 seconds.
        for (int i = 0; i < 500 && !PrinterAPI.getInstance().isConnect(); i++) {
            Thread.sleep(10);
        }
        assertTrue(PrinterAPI.getInstance().isConnect());
    }

    @Test
    public void printBytesReachesPrinterAndRepliesSuccess() throws Exception {
        ShadowUsbPrinter.attach(RuntimeEnvironment.getApplication());
        byte[] bytes = {0x1b, 0x40, 'H', 'i', 0x0a, 0x1d, 0x56, 0x00};
        assertEquals("success true", AppStart.call(launch(), "printBytes", bytes));
        // The bytes reach the printer exactly as sent, with nothing added.
        assertArrayEquals(bytes, ShadowUsbPrinter.received());
    }

    @Test
    public void withoutPrinterRepliesErrorAndKeepsAnswering() throws Exception {
        MainActivity activity = launch();
        assertEquals("error NOT_CONNECTED: No printer connected",
                AppStart.call(activity, "printBytes", new byte[]{0x0a}));
        // After the error the channel still answers, here with notImplemented for a method it does
        // not handle.
        assertEquals("notImplemented", AppStart.call(activity, "openCashDrawer", null));
    }
}
