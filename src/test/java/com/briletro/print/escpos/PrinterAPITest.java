/*
 * Tests PrinterAPI, the singleton that the device-specific APIs also use, over the recorded USB
 * connection. Each test disconnects, turns command logging off and clears the recording first,
 * because the singleton keeps its connection and output flag between tests. Each call writes to
 * bulk OUT as it runs, so a test compares one byte array against its calls' output in call order.
 * Reads take queued replies in the order the calls make them.
 */
package com.briletro.print.escpos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.briletro.print.io.ShadowUsbPrinter;
import com.briletro.print.io.USBAPI;
import com.briletro.print.log.Logger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbPrinter.class)
public class PrinterAPITest {
    private final PrinterAPI printer = PrinterAPI.getInstance();
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Turns int literals into bytes so that values above 0x7F, such as 0xD6, need no casts; the
     * other test classes import it.
     */
    static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    @Before
    public void setUp() {
        printer.disconnect();
        printer.setOutput(false);
        ShadowUsbPrinter.reset();
    }

    private void connect() {
        ShadowUsbPrinter.attach(app);
        assertEquals(0, printer.connect(new USBAPI(app)));
    }

    @Test
    public void printsTextBarCodeQrImageAndCutOverUsb() throws Exception {
        connect();
        Bitmap bmp = Bitmap.createBitmap(10, 1, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.BLACK);
        bmp.setPixel(9, 0, Color.BLACK);
        assertEquals(0, printer.init());
        assertEquals(0, printer.printString("Hi\u4e2d", "", true));
        printer.setBarCodeWidth(2);
        printer.setBarCodeHeight(80);
        assertEquals(0, printer.printBarCode(73, 3, "123"));
        assertEquals(0, printer.printQRCode("AB", 0, false));
        assertEquals(0, printer.printRasterBitmap(bmp));
        printer.cutPaper((byte) 0x42, 0);
        // The QR store command has length 5, which counts its three function bytes plus "AB". The
        // 10-dot bitmap row packs into 2 bytes: dot 0 is the high bit of 0x80, and dot 9 is the
        // second bit of the next byte, 0x40.
        assertArrayEquals(b(0x1B, 0x40, 'H', 'i', 0xD6, 0xD0, 0x0A,
                0x1D, 0x77, 2, 0x1D, 0x68, 80, 0x1D, 0x6B, 73, 3, '1', '2', '3',
                0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x31, 0, 0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, 6,
                0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x30, 0x1D, 0x28, 0x6B, 5, 0, 0x31, 0x50, 0x30, 'A', 'B',
                0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30,
                0x1D, 0x76, 0x30, 0, 2, 0, 1, 0, 0x80, 0x40,
                0x1D, 0x56, 0x42, 0), ShadowUsbPrinter.received());
    }

    @Test
    public void statusIsReadBackAfterTheRequests() {
        connect();
        // Both reply bytes are queued up front: getStatus uses 0x16, and getSwitch2Value uses
        // 0x04, which gives 0.
        ShadowUsbPrinter.queueRead(b(0x16, 0x04));
        assertEquals(0x16, printer.getStatus());
        assertEquals(0, printer.getSwitch2Value());
        // The version reply is read up to the 0 byte, and the leading '_' is not part of the
        // result.
        ShadowUsbPrinter.queueRead(b('_', '1', '.', '5', 0));
        assertEquals("1.5", printer.getPrinterVersion());
        // getStatusByControl uses the control request instead of bulk IN, so it adds nothing to
        // the recording checked below; that recording holds only the two status requests and the
        // version request.
        ShadowUsbPrinter.setStatus(0x20);
        assertEquals(0x20, printer.getStatusByControl());
        assertArrayEquals(b(0x10, 4, 1, 0x10, 4, 2, 0x1D, 0x49, 65), ShadowUsbPrinter.received());
    }

    @Test
    public void nvBitmapGoesColumnByColumn() {
        connect();
        Bitmap bmp = Bitmap.createBitmap(8, 9, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.WHITE);
        bmp.setPixel(0, 0, Color.BLACK);
        bmp.setPixel(7, 8, Color.BLACK);
        assertEquals(0, printer.downLoadNvBitmap(new Bitmap[]{bmp}));
        // The 8x9 bitmap goes out as 1 byte across and 2 bytes down, so the header 1C 71 1 1 0 2 0
        // is 7 bytes and the data is 8 columns of 2 bytes. Dot (0,0) sets the top bit of column
        // 0's first byte, at index 7. Dot (7,8) falls in column 7's second byte, at index 7 + 7*2
        // + 1 = 22.
        byte[] expected = new byte[7 + 16];
        System.arraycopy(b(0x1C, 0x71, 1, 1, 0, 2, 0, 0x80), 0, expected, 0, 8);
        expected[22] = (byte) 0x80;
        assertArrayEquals(expected, ShadowUsbPrinter.received());
    }

    @Test
    public void firmwareGoesOutInBlocksWithProgressAndEnd() {
        List<String> events = new ArrayList<>();
        printer.setmFirmwareListener(new PrinterAPI.FirmwareListener() {
            public void onProgress(int percent) {
                events.add("p" + percent);
            }

            public void onFinish(int result) {
                events.add("end" + result);
            }
        });
        byte[] firmware = new byte[5000];
        firmware[4999] = 7;
        // Without a connection updateFirmware returns -1 and still tells the listener, as the
        // leading end-1 shows.
        assertEquals(-1, printer.updateFirmware(new ByteArrayInputStream(firmware)));
        connect();
        assertEquals(0, printer.updateFirmware(new ByteArrayInputStream(firmware)));
        printer.setmFirmwareListener(null);
        // The connected run reports progress twice, 81 then 100, before end0. The recording holds
        // exactly the 5000 firmware bytes, and the final 7 shows the tail was sent.
        assertEquals("[end-1, p81, p100, end0]", events.toString());
        assertArrayEquals(firmware, ShadowUsbPrinter.received());
    }

    @Test
    public void outputFlagLogsEachCommand() {
        List<String> logged = new ArrayList<>();
        Logger.clearLogAdapters();
        Logger.addLogStrategy((priority, tag, message) -> logged.add(message));
        connect();
        printer.init();
        // init runs before logging is turned on, so only the 1D 0C from feedToStartPos is logged,
        // as a hex dump after "sendOrder: ".
        printer.setOutput(true);
        printer.feedToStartPos();
        Logger.clearLogAdapters();
        assertEquals("[sendOrder: 1D 0C]", logged.toString());
    }

    @Test
    public void withoutPrinterOrAnswerCallsFail() {
        // No device is attached yet, so connect fails and each following call that needs the
        // connection returns -1 or false.
        assertEquals(-1, printer.connect(new USBAPI(app)));
        assertFalse(printer.isConnect());
        assertEquals(-1, printer.sendOrder(b(0x0A)));
        assertEquals(-1, printer.getStatusByControl());
        connect();
        // The printer is connected but nothing is queued, so bulk IN returns -1 as on a time-out;
        // getStatus then gives -1 and getPrinterType gives null.
        assertEquals(-1, printer.getStatus());
        assertNull(printer.getPrinterType());
        assertEquals(0, printer.disconnect());
        assertFalse(printer.isConnect());
        // After disconnect, readIO fails with -1.
        assertEquals(-1, printer.readIO(new byte[1], 0, 1, 10));
    }
}
