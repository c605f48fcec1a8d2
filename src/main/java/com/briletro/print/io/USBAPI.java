/*
 * Finds, claims and talks to a USB printer through UsbManager. openDevice scans each attached
 * device's interfaces and stops at the first printer-class one. It keeps that connection,
 * interface and bulk endpoints, and every other method works only while mConnection is set.
 * writeBuffer splits data into bulk transfers of at most MAXSIZE, while readBuffer makes a single
 * transfer. closeDevice releases and resets everything so a later openDevice scans again.
 */
package com.briletro.print.io;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.briletro.print.log.Logger;

/**
 * InterfaceAPI over Android's USB host API: the first attached device with a printer-class
 * interface, bulk OUT for writing and bulk IN for reading.
 */
public class USBAPI implements InterfaceAPI {
    /** Largest bulk transfer handed to the USB stack at once. */
    private static final int MAXSIZE = 16 * 1024;

    /**
     * Fetched once from the context; the context itself is not kept.
     */
    private final UsbManager mUsbManager;
    /**
     * Non-null exactly while open; isOpen tests only this field.
     */
    private UsbDeviceConnection mConnection;
    private UsbInterface mInterface;
    /**
     * Either endpoint stays null when the interface has no bulk endpoint in that direction, and
     * writeBuffer or readBuffer then returns -1.
     */
    private UsbEndpoint mOut;
    private UsbEndpoint mIn;

    public USBAPI(Context context) {
        mUsbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    @Override
    public Boolean isOpen() {
        return mConnection != null;
    }

    /**
     * @return 0 opened, -1 no printer attached, -2 no permission for it, -3 open or claim failed
     */
    @Override
    public int openDevice() {
        // A second open returns 0 and keeps the device already claimed.
        if (isOpen()) {
            return 0;
        }
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface intf = device.getInterface(i);
                // Non-printer interfaces are skipped, so a composite device is matched by its
                // printer interface.
                if (intf.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) {
                    continue;
                }
                // The first printer found without permission ends the search with -2; later
                // devices are not tried.
                if (!mUsbManager.hasPermission(device)) {
                    Logger.e(" usb no permission " + device.getDeviceName());
                    return -2;
                }
                UsbDeviceConnection connection = mUsbManager.openDevice(device);
                // Passing true asks the USB stack to detach any kernel driver. The connection is
                // closed when the claim fails, so the handle is not kept open.
                if (connection == null || !connection.claimInterface(intf, true)) {
                    Logger.e(" usb open fail " + device.getDeviceName());
                    if (connection != null) {
                        connection.close();
                    }
                    return -3;
                }
                // When several bulk endpoints share a direction, the last one listed wins.
                for (int e = 0; e < intf.getEndpointCount(); e++) {
                    UsbEndpoint ep = intf.getEndpoint(e);
                    if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        continue;
                    }
                    if (ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                        mOut = ep;
                    } else {
                        mIn = ep;
                    }
                }
                // Fields are set only after a successful claim, so a failed open leaves the object
                // closed.
                mInterface = intf;
                mConnection = connection;
                return 0;
            }
        }
        Logger.e(" usb find fail");
        return -1;
    }

    /**
     * As in UsbNativeAPI, {@code length} is the END position: offset 2 and length 10 send
     * data[2..9].
     *
     * @return the number of bytes sent, -1 when closed or a transfer fails, -2 when offset > length
     */
    @Override
    public int writeBuffer(byte[] data, int offset, int length, int timeOut) {
        if (!isOpen() || mOut == null) {
            return -1;
        }
        // offset equal to length passes this check and sends nothing, returning 0.
        if (offset > length) {
            return -2;
        }
        int sent = 0;
        // Each pass sends at most MAXSIZE bytes from offset + sent: offset 0 and length 40000 take
        // transfers of 16384, 16384 and 7232.
        while (offset + sent < length) {
            int n = mConnection.bulkTransfer(mOut, data, offset + sent,
                    Math.min(MAXSIZE, length - offset - sent), timeOut);
            // A result of 0 also stops the loop, so a transfer that moves nothing cannot spin it.
            // Bytes already sent are not reported in that case.
            if (n <= 0) {
                Logger.e("usb write error: " + n);
                return -1;
            }
            sent += n;
        }
        return sent;
    }

    /**
     * Reads up to {@code length} bytes into buffer[offset..].
     *
     * @return the number of bytes read, negative when closed or nothing came within timeOut
     */
    @Override
    public int readBuffer(byte[] buffer, int offset, int length, int timeOut) {
        if (!isOpen() || mIn == null) {
            return -1;
        }
        // One transfer only; bulkTransfer's count or negative result is returned as is.
        return mConnection.bulkTransfer(mIn, buffer, offset, length, timeOut);
    }

    @Override
    public int closeDevice() {
        if (!isOpen()) {
            return -1;
        }
        // The interface is released before the connection is closed. Then every field is reset, so
        // isOpen reports false.
        mConnection.releaseInterface(mInterface);
        mConnection.close();
        mConnection = null;
        mInterface = null;
        mOut = null;
        mIn = null;
        return 0;
    }

    @Override
    public void clear() {
        // Nothing is buffered on this side.
    }

    /**
     * USB printer class GET_PORT_STATUS: 0x08 no error, 0x10 selected, 0x20 paper empty.
     *
     * @return the status byte (0..255), negative when closed or the request failed
     */
    public int getStateByControl() {
        if (!isOpen()) {
            return -1;
        }
        byte[] status = new byte[1];
        // 0xA1 is a device-to-host class request to an interface, and request 1 is
        // GET_PORT_STATUS. wIndex is the interface id, and one byte comes back within 1000 ms.
        int n = mConnection.controlTransfer(0xA1, 1, 0, mInterface.getId(), status, 1, 1000);
        if (n != 1) {
            // A zero-byte answer becomes -1, so only 0..255 means a status.
            return n < 0 ? n : -1;
        }
        return status[0] & 0xFF;
    }
}
