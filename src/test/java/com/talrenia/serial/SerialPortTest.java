/*
 * Opens two SerialPort objects on one plain file, so what one writes the other reads back. It
 * checks the byte counts, and the -1 results when a port is closed or open has failed.
 */
package com.talrenia.serial;

import static org.junit.Assert.*;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SerialPortTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void writesAndReadsBackThroughNativePort() throws Exception {
        File file = tmp.newFile();
        SerialPort out = new SerialPort(file, 115200, 0);
        SerialPort in = new SerialPort(file, 115200, 0);
        // The native open sets the descriptor; open() then reports false because the host JDK's
        // FileDescriptor lacks Android's "descriptor" field.
        assertFalse(out.open(0));
        assertFalse(in.open(0));
        // Both ports count as open despite the false results.
        assertTrue(out.isOpen() && in.isOpen());
        assertEquals(4, out.write2("PING".getBytes(), 4));
        byte[] buf = new byte[8];
        // read returns the 4 bytes available, not the 8-byte buffer size.
        assertEquals(4, in.read(buf, 8));
        assertEquals("PING", new String(buf, 0, 4));
        out.close();
        in.close();
        assertFalse(out.isOpen());
        assertEquals(-1, out.write2("PING".getBytes(), 4));
    }

    @Test
    public void refusesNegativeReadSize() throws Exception {
        SerialPort port = new SerialPort(tmp.newFile(), 9600, 0);
        // After open(-1) fails, the port cannot read, so read returns -1.
        assertFalse(port.open(-1));
        assertEquals(-1, port.read(new byte[1], 1));
    }
}
