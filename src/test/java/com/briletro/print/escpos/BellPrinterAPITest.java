package com.briletro.print.escpos;

import static com.briletro.print.escpos.PrinterAPITest.b;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.briletro.print.io.ShadowUsbPrinter;
import com.briletro.print.io.USBAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbPrinter.class)
public class BellPrinterAPITest {
    private final BellPrinterAPI bell = BellPrinterAPI.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        PrinterAPI.getInstance().disconnect();
        ShadowUsbPrinter.reset();
    }

    /** Connects and empties the queue left by other tests (init answered with 0). */
    private void connectAndInit() {
        ShadowUsbPrinter.attach(RuntimeEnvironment.getApplication());
        assertEquals(0, bell.connect(new USBAPI(RuntimeEnvironment.getApplication())));
        ShadowUsbPrinter.queueRead((byte) 0);
        assertEquals(0, bell.init());
        ShadowUsbPrinter.reset();
    }

    private static byte[] frame(byte[] payload) {
        CRC32 crc = new CRC32();
        crc.update(payload);
        long c = crc.getValue();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(1);
        out.write(payload.length >> 8);
        out.write(payload.length);
        for (int shift = 24; shift >= 0; shift -= 8) out.write((int) (c >> shift));
        out.write(payload, 0, payload.length);
        out.write(2);
        return out.toByteArray();
    }

    @Test
    public void cutPaperSendsQueuedCommandsAsOneCrcFrame() throws Exception {
        connectAndInit();
        bell.setAlignMode(1);
        bell.printString("Hi", "GBK", true);
        ShadowUsbPrinter.queueRead((byte) 0x12);
        assertEquals(0x12, bell.cutPaper());
        assertArrayEquals(frame(b(0x1B, 0x61, 1, 'H', 'i', 0x0A, 0x0A, 0x1D, 0x56, 0x42, 0)),
                ShadowUsbPrinter.received());
    }

    @Test
    public void pdfCodeStoresItsDataThenPrintsIt() {
        connectAndInit();
        bell.printPDFCode("AB", 0, 1, 3);
        ShadowUsbPrinter.queueRead((byte) 0);
        bell.cutPaper();
        String sent = new String(ShadowUsbPrinter.received(), StandardCharsets.ISO_8859_1);
        assertTrue(sent.contains("\u001d(k\u0005\u00000P0AB\u001d(k\u0003\u00000Q0"));
    }

    @Test
    public void initKeepsQueueWhenPrinterDoesNotAnswer() {
        assertEquals(BellPrinterAPI.STRINGLONG, bell.init());
        connectAndInit();
        bell.printFeed();
        assertEquals(BellPrinterAPI.NOSUPPROT, bell.init());
        assertEquals(BellPrinterAPI.NOSUPPROT, bell.cutPaper());
        byte[] sent = ShadowUsbPrinter.received();
        assertEquals(0x07, sent[0]);
        assertArrayEquals(frame(b(0x0A, 0x0A, 0x1D, 0x56, 0x42, 0)), Arrays.copyOfRange(sent, 1, sent.length));
    }
}
