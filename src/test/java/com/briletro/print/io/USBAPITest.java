/*
 * Tests USBAPI directly against the recorded device. Opening needs an attached printer with
 * permission, and writeBuffer takes a start index and an end index rather than a length.
 */
package com.briletro.print.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowUsbPrinter.class)
public class USBAPITest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowUsbPrinter.reset();
    }

    @Test
    public void writeBufferLengthIsAnEndPosition() {
        ShadowUsbPrinter.attach(app);
        USBAPI api = new USBAPI(app);
        assertEquals(0, api.openDevice());
        // Start 2 and end 5 send indexes 2, 3 and 4, which hold the bytes 3, 4 and 5, and return
        // 3.
        assertEquals(3, api.writeBuffer(new byte[]{1, 2, 3, 4, 5, 6}, 2, 5, 100));
        // An end before the start is refused with -2 and writes nothing.
        assertEquals(-2, api.writeBuffer(new byte[]{1, 2}, 2, 1, 100));
        assertArrayEquals(new byte[]{3, 4, 5}, ShadowUsbPrinter.received());
        ShadowUsbPrinter.queueRead((byte) 9);
        byte[] in = new byte[4];
        // Only one byte is queued, so the read returns 1 and stores 9 at index 1, the start
        // position.
        assertEquals(1, api.readBuffer(in, 1, 3, 100));
        assertEquals(9, in[1]);
        assertEquals(0, api.closeDevice());
        // After closeDevice any write fails with -1.
        assertEquals(-1, api.writeBuffer(new byte[]{1}, 0, 1, 100));
    }

    @Test
    public void printerWithoutPermissionIsNotOpened() {
        UsbDevice device = ShadowUsbPrinter.attach(app);
        Shadows.shadowOf(app.getSystemService(UsbManager.class)).revokePermission(device, app.getPackageName());
        USBAPI api = new USBAPI(app);
        // With permission revoked, openDevice returns -2, the device stays closed, and the control
        // status read fails with -1.
        assertEquals(-2, api.openDevice());
        assertEquals(false, api.isOpen());
        assertEquals(-1, api.getStateByControl());
    }
}
