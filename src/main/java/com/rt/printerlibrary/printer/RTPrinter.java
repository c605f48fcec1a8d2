/*
 * Wraps one InterfaceAPI as a printer; writeMsg pushes a whole byte array through it in one
 * writeBuffer call with a fixed timeout.
 */
package com.rt.printerlibrary.printer;

import com.briletro.print.io.InterfaceAPI;

/**
 * A printer reached through one InterfaceAPI.
 */
public class RTPrinter {
    private static final int TIMEOUT = 3000;

    private final InterfaceAPI api;

    public RTPrinter(InterfaceAPI api) {
        this.api = api;
    }

    /** Sends all the bytes, from position 0 to the end. */
    public void writeMsg(byte[] msg) {
        api.writeBuffer(msg, 0, msg.length, TIMEOUT);
    }
}
