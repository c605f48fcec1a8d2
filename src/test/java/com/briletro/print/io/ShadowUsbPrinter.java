/*
 * Replaces UsbDeviceConnection under Robolectric so that the printer code runs against a recorded
 * USB printer. All state is static and guarded by the class lock: bulk OUT appends to received,
 * bulk IN drains incoming, and the printer-class status request returns status. Every connection
 * instance shares this state, so tests call reset before each run. attach must run before the code
 * under test opens the device.
 */
package com.briletro.print.io;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;

import static org.robolectric.Shadows.shadowOf;

/**
 * USB printer stand-in: keeps every bulk OUT byte, answers bulk IN with queued bytes (-1 when none,
 * like a time-out) and the printer-class GET_PORT_STATUS request with a settable status byte.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowUsbPrinter extends ShadowUsbDeviceConnection {
    /**
     * Grows for as long as a test runs; only reset empties it.
     */
    private static final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /**
     * A first-in, first-out queue of reply bytes, so replies queued for several calls are used up
     * in the order those calls read.
     */
    private static final ArrayDeque<Byte> incoming = new ArrayDeque<>();
    /**
     * reset restores 0x08, so a test that never sets a status sees a ready printer.
     */
    private static int status = 0x08;

    /** Attaches a USB printer (interface class 7, bulk OUT 0x01 / IN 0x81) with permission granted. */
    public static UsbDevice attach(Context context) {
        // Interface 0 has USB class 7 and two endpoints, so code that looks for a printer-class
        // interface with bulk IN and OUT finds it.
        UsbInterface intf = new UsbInterface(0, 0, "printer", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        intf.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "printer", 0, 50);
        config.setInterfaces(new UsbInterface[]{intf});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0fe6, 0x811e, 0, 0, 0,
                "Briletro", "USB Printer", "1.0", new UsbConfiguration[]{config}, null,
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        // A fixed serial, returned for any package.
                        return "1";
                    }
                });
        // The true argument grants permission along with the device; USBAPITest revokes it to test
        // the refusal path.
        shadowOf(context.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    /** Every byte written to bulk OUT since the last reset. */
    public static synchronized byte[] received() {
        return received.toByteArray();
    }

    /** Bytes that the next bulk IN transfers answer with. */
    public static synchronized void queueRead(byte... data) {
        for (byte b : data) {
            incoming.add(b);
        }
    }

    /** The GET_PORT_STATUS byte (0x08 ready, 0x20 paper empty, ...). */
    public static synchronized void setStatus(int value) {
        status = value;
    }

    /** Clears what was received and queued, status back to 0x08 (call it in @Before). */
    public static synchronized void reset() {
        received.reset();
        incoming.clear();
        status = 0x08;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        synchronized (ShadowUsbPrinter.class) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                // OUT transfers always succeed in full and return length; there is no time-out or
                // partial write.
                received.write(buffer, offset, length);
                return length;
            }
            // A read copies at most length bytes, and fewer if the queue runs out: with 2 bytes
            // queued and length 8 it returns 2.
            int n = 0;
            while (n < length && !incoming.isEmpty()) {
                buffer[offset + n++] = incoming.poll();
            }
            // An empty queue gives -1, which the printer code treats as a time-out; a read never
            // returns 0.
            return n == 0 ? -1 : n;
        }
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        // The four-argument form starts at offset 0.
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer,
                                  int offset, int length, int timeout) {
        // 0xA1 with request 1 is the class-specific, interface, device-to-host GET_PORT_STATUS
        // request of the USB printer class; only this request writes into the buffer, and it
        // writes one byte.
        if (requestType == 0xA1 && request == 1 && buffer != null && length > 0) {
            synchronized (ShadowUsbPrinter.class) {
                buffer[offset] = (byte) status;
            }
            return 1;
        }
        // Any other control request reports its whole length as done and leaves the buffer
        // untouched.
        return length;
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer,
                                  int length, int timeout) {
        return controlTransfer(requestType, request, value, index, buffer, 0, length, timeout);
    }
}
