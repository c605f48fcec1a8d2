/*
 * Drives OrderPrinterAPI.printOrder, which connects by itself: the tests only attach the USB
 * device and never call connect. A ready printer receives the whole receipt plus a cut, and the
 * call returns 100. A missing device or an empty-paper status stops the call before any bulk byte
 * is written.
 */
package com.briletro.print.escpos;

import static com.briletro.print.escpos.PrinterAPITest.b;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.briletro.print.io.ShadowUsbPrinter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbPrinter.class)
public class OrderPrinterAPITest {
    private final OrderPrinterAPI order = OrderPrinterAPI.getInstance(RuntimeEnvironment.getApplication());
    /**
     * An 8x1 bitmap that setUp paints black, so its raster is the single byte 0xFF.
     */
    private final Bitmap receipt = Bitmap.createBitmap(8, 1, Bitmap.Config.ARGB_8888);

    @Before
    public void setUp() {
        PrinterAPI.getInstance().disconnect();
        ShadowUsbPrinter.reset();
        receipt.eraseColor(Color.BLACK);
    }

    @Test
    public void readyPrinterPrintsReceiptAndCuts() {
        ShadowUsbPrinter.attach(RuntimeEnvironment.getApplication());
        assertEquals(100, order.printOrder(receipt));
        assertArrayEquals(b(0x1B, 0x40, 0x1D, 0x76, 0x30, 0, 1, 0, 1, 0, 0xFF, 0x1D, 0x56, 0x42, 0),
                ShadowUsbPrinter.received());
    }

    @Test
    public void noPrinterOrPaperOutGivesErrorCodes() {
        // No device is attached yet, so printOrder fails with -101.
        assertEquals(-101, order.printOrder(receipt));
        ShadowUsbPrinter.attach(RuntimeEnvironment.getApplication());
        ShadowUsbPrinter.setStatus(0x20);
        // Status 0x20 reports paper empty through the control request; printOrder returns -202
        // and, as the next line checks, writes nothing.
        assertEquals(-202, order.printOrder(receipt));
        assertEquals(0, ShadowUsbPrinter.received().length);
    }
}
