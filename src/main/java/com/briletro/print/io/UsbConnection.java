/*
 * Turns UsbNative calls into int results, returning each driver code unchanged. The native library
 * is loaded once, when the class is first initialized, before any call through it. Data transfers
 * use the timeouts stored by setOption, and all other calls use the fixed CONTROL_TIMEOUT.
 */
package com.briletro.print.io;

import com.talrenia.libusb.UsbIcodDevice;
import com.talrenia.libusb.UsbNative;

/**
 * Keeps the timeouts of one USB printer and passes them to the native driver. The handle is the
 * driver's own deviceHandle field, which the native calls read themselves.
 */
public class UsbConnection {
    static {
        // A missing library throws UnsatisfiedLinkError during class initialization, so no
        // UsbConnection can be built.
        System.loadLibrary("usbnative");
    }

    /** Option types of devSetOption. */
    private static final int OPT_WRITE_TIMEOUT = 1;
    private static final int OPT_READ_TIMEOUT = 2;
    /** Timeout of the calls that move no data (open, close, status, names). */
    private static final int CONTROL_TIMEOUT = 1000;

    private final UsbNative usbNative;
    /**
     * Until setOption is called, writes and reads use CONTROL_TIMEOUT.
     */
    private int writeTimeout = CONTROL_TIMEOUT;
    private int readTimeout = CONTROL_TIMEOUT;

    public UsbConnection(UsbNative usbNative) {
        this.usbNative = usbNative;
    }

    /**
     * Vendor and product 0 match any printer. Returns the handle, or -1 when none is found.
     */
    public int find() {
        return usbNative.devFind(0, 0);
    }

    /** 0 when opened. */
    public int open() {
        return usbNative.devOpen(CONTROL_TIMEOUT);
    }

    /** 0 while open. */
    public int isOpen() {
        return usbNative.devIsOpen(CONTROL_TIMEOUT);
    }

    public void setOption(int writeTimeout, int readTimeout) {
        // Stored here for write and read and also sent to the driver; the devSetOption results are
        // not checked.
        this.writeTimeout = writeTimeout;
        this.readTimeout = readTimeout;
        usbNative.devSetOption(CONTROL_TIMEOUT, OPT_WRITE_TIMEOUT, writeTimeout);
        usbNative.devSetOption(CONTROL_TIMEOUT, OPT_READ_TIMEOUT, readTimeout);
    }

    /** The count written, or a negative code. */
    public int write(byte[] data, int count) {
        // count is passed as is; nothing checks it against data.length.
        return usbNative.devWrite(writeTimeout, data, count);
    }

    /** The count read, or a negative code. */
    public int read(byte[] buffer, int count) {
        return usbNative.devRead(readTimeout, buffer, count);
    }

    /** 0 when closed. */
    public int close() {
        return usbNative.devClose(CONTROL_TIMEOUT);
    }

    public String getProductName() {
        byte[] name = usbNative.getProductName(CONTROL_TIMEOUT);
        // Decoded with the platform default charset; a null from the driver stays null.
        return name == null ? null : new String(name);
    }

    public UsbIcodDevice getUsbIcodDevice() {
        // Passes the driver's deviceHandle as it is at call time.
        return usbNative.getConnectedDesc(usbNative.deviceHandle);
    }

    /** Fills status[0] with the status byte; returns the count read or a negative code. */
    public int getStatus(byte[] status) {
        return usbNative.getStateByControl(CONTROL_TIMEOUT, status);
    }
}
