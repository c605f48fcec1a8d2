/*
 * Checks T200PrinterAPI's framed commands and how it reads replies over the recorded USB
 * connection. Each command goes out as 0x21, 1, 0xFF, 0x20, a length byte, the payload, one more
 * byte and 0x16. Replies are queued 11-byte blocks built by reply. The return codes tell apart an
 * error bit in a reply (-12, -16), no reply at all (-4) and no connection (-3).
 */
package com.briletro.print.escpos;

import static com.briletro.print.escpos.PrinterAPITest.b;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.briletro.print.io.ShadowUsbPrinter;
import com.briletro.print.io.USBAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbPrinter.class)
public class T200PrinterAPITest {
    private final T200PrinterAPI t200 = T200PrinterAPI.getInstance(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        PrinterAPI.getInstance().disconnect();
        ShadowUsbPrinter.reset();
        ShadowUsbPrinter.attach(RuntimeEnvironment.getApplication());
        assertEquals(0, t200.connect(new USBAPI(RuntimeEnvironment.getApplication())));
    }

    /** An 11-byte reply with status bytes s1, s2 and the exchange code at 6..9. */
    private static byte[] reply(int s1, int s2, int code, int step) {
        return b(0, s1, s2, 0, 0, 0, 0x55, 0x04, code, step, 0);
    }

    @Test
    public void framedCommandsAndTicketExchange() {
        assertEquals(1, t200.retreat((byte) 1, 5));
        // issueTicket reads two replies here, with the exchange code going from 0x35,0x34 to
        // 0x34,0x20. It sends the same empty-payload frame once per reply, which is why the 0x41
        // 0x16 frame appears twice below.
        ShadowUsbPrinter.queueRead(reply(0, 0, 0x35, 0x34));
        ShadowUsbPrinter.queueRead(reply(0, 0, 0x34, 0x20));
        assertEquals(0, t200.issueTicket((byte) 1));
        assertArrayEquals(b(0x21, 1, 0xFF, 0x20, 3, 0x1B, 0x4B, 5, 0xAF, 0x16,
                0x21, 1, 0xFF, 0x20, 0, 0x41, 0x16, 0x21, 1, 0xFF, 0x20, 0, 0x41, 0x16),
                ShadowUsbPrinter.received());
    }

    @Test
    public void statusAndTicketTypeReplies() {
        // Status byte s1 = 0x10 makes queryStatus return -12, and s2 = 0x20 makes issueTicket
        // return -16.
        ShadowUsbPrinter.queueRead(reply(0x10, 0, 0, 0));
        assertEquals(-12, t200.queryStatus((byte) 1));
        ShadowUsbPrinter.queueRead(reply(0, 0x20, 0, 0));
        assertEquals(-16, t200.issueTicket((byte) 1));
        // getTicketType returns a single-byte reply unchanged; the next queryStatus then finds the
        // queue empty and returns -4.
        ShadowUsbPrinter.queueRead((byte) 2);
        assertEquals(2, t200.getTicketType((byte) 1));
        assertEquals(-4, t200.queryStatus((byte) 1));
        PrinterAPI.getInstance().disconnect();
        assertEquals(-3, t200.queryStatus((byte) 1));
    }
}
