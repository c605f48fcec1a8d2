/*
 * One printer link as open, close, write, read and clear, with int result codes instead of
 * exceptions. writeBuffer's third argument is an end index, so a caller sending count bytes from
 * off passes off + count.
 */
package com.briletro.print.io;

/**
 * A connection to a printer: PrinterAPI sends and reads all its bytes through one of these.
 */
public interface InterfaceAPI {
    /**
     * Boxed; PrinterAPI compares it with Boolean.TRUE, so null counts as closed.
     */
    Boolean isOpen();

    /** @return 0 when the device is open */
    int openDevice();

    /**
     * Sends data[offset..length-1]: {@code length} is the END position, not a count.
     *
     * @return the number of bytes sent, negative on failure
     */
    int writeBuffer(byte[] data, int offset, int length, int timeOut);

    /** @return the number of bytes read into buffer, negative on failure */
    int readBuffer(byte[] buffer, int offset, int length, int timeOut);

    /** @return 0 when the device was closed */
    int closeDevice();

    void clear();
}
