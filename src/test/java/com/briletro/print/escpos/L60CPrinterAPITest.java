/*
 * Checks the bytes and text that L60CPrinterAPI sends, using ShadowUsbPrinter, which records every
 * bulk OUT byte and answers reads from a queue. Each test starts from a fresh connection made in
 * setUp, so the recording always starts empty. The label test resets the recording partway through
 * so that the ESC bar code bytes are compared on their own. The status test queues reply bytes
 * first and then checks how each query uses them up.
 */
package com.briletro.print.escpos;

import static com.briletro.print.escpos.PrinterAPITest.b;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.briletro.print.io.ShadowUsbPrinter;
import com.briletro.print.io.USBAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbPrinter.class)
public class L60CPrinterAPITest {
    private final L60CPrinterAPI l60 = L60CPrinterAPI.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // The PrinterAPI singleton keeps its connection between tests, so it is dropped before the
        // recording is cleared and a new device is attached.
        PrinterAPI.getInstance().disconnect();
        ShadowUsbPrinter.reset();
        ShadowUsbPrinter.attach(RuntimeEnvironment.getApplication());
        assertEquals(0, l60.connect(new USBAPI(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void labelCommandsAndEscBarCode() {
        assertEquals(1, l60.labelPageBegin("40 mm", "30 mm", 5));
        assertEquals(1, l60.labelDrawText(10, 20, 3, 100, 0, 2, "Hi"));
        assertEquals(1, l60.labelDrawBarCode(1, 2, "128", 3, 40, 1, 0, 2, "A1"));
        Bitmap black = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        black.eraseColor(Color.BLACK);
        assertEquals(1, l60.labelDrawBitmap(0, 0, 0, black));
        assertEquals(1, l60.labelPagePrint(0));
        // The bitmap's row is 8 black dots, then 2 black and 6 white padding: 00 3f.
        String label = "SIZE 40 mm, 30 mm\nDIRECTION 0\nTEXT 10,20,\"3\",90,1,2,\"Hi\"\r\n"
                + "BARCODE 1,2,\"128\",3,40,1,0,2,\"A1\"\nBITMAP 0, 0, 2, 1, 0, \0?\r\nPRINT 1, 1\n";
        // received() decodes with the default charset; the 0 and 0x3F bytes in the BITMAP line
        // come through as they are because both are ASCII.
        assertEquals(label, new String(ShadowUsbPrinter.received()));
        ShadowUsbPrinter.reset();
        assertEquals(1, l60.escPrintBarCode(73, "12"));
        // escPrintBarCode sends bar width 2, height 162 and HRI 0 before the GS k command, whose
        // length byte 2 counts the digits of "12".
        assertArrayEquals(b(0x1D, 0x77, 2, 0x1D, 0x68, 162, 0x1D, 0x48, 0, 0x1D, 0x6B, 73, 2, '1', '2'),
                ShadowUsbPrinter.received());
    }

    @Test
    public void escPrintLabelPlacesImage() {
        Bitmap bmp = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.BLACK);
        assertEquals(1, l60.escPrintLabel(bmp, 32, 24, 0));
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        // The 16x8 black image is 2 bytes wide (16 dots / 8) and 8 rows high, so the raster header
        // carries 2,0 and 8,0 and is followed by 16 bytes of 0xFF.
        expected.write(b(0x1B, 0x40, 0x1D, 0x4C, 192, 1, 0x1D, 0x76, 0x30, 0, 2, 0, 8, 0), 0, 14);
        for (int i = 0; i < 16; i++) expected.write(0xFF);
        expected.write(0x1D);
        expected.write(0x0C);
        assertArrayEquals(expected.toByteArray(), ShadowUsbPrinter.received());
        // Placing the image at y 481 is refused with -6; nothing checks what was sent for that
        // call.
        assertEquals(-6, l60.escPrintLabel(bmp, 32, 481, 0));
        assertEquals(1, l60.escPrintImage(bmp));
        assertEquals(1, l60.escPrintQrCode("x", 4, false));
    }

    @Test
    public void statusQueries() {
        // getStatus takes 0x16 from the queue and getLackPaperState takes 0x72, giving 11; the
        // second call finds the queue empty and returns -4.
        ShadowUsbPrinter.queueRead(b(0x16, 0x72));
        assertEquals(0x16, l60.getStatus());
        assertEquals(11, l60.getLackPaperState());
        assertEquals(-4, l60.getLackPaperState());
        assertEquals(-6, l60.canvasPrinter(1));
        // Disconnecting the shared PrinterAPI makes L60C calls fail with -3, which shows they run
        // over that same connection.
        PrinterAPI.getInstance().disconnect();
        assertEquals(-3, l60.escPrintImage(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
    }
}
