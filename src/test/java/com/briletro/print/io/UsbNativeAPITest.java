/*
 * Runs UsbNativeAPI against a directory named by the system property talrenia.usb.device. Its
 * files act as the device: in is read, out is written, and status and product answer the status
 * and name queries. tearDown clears the property and the log adapters so later tests see no device
 * and no capturing logger.
 */
package com.briletro.print.io;

import static org.junit.Assert.*;

import com.briletro.print.escpos.PrinterAPI;
import com.briletro.print.log.Logger;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UsbNativeAPITest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        Logger.clearLogAdapters();
        System.clearProperty("talrenia.usb.device");
    }

    @Test
    public void printsThroughNativeDriver() throws Exception {
        File dev = tmp.newFolder();
        Files.write(new File(dev, "in").toPath(), "OK".getBytes());
        Files.write(new File(dev, "status").toPath(), new byte[]{0x12});
        Files.write(new File(dev, "product").toPath(), "RT-USB".getBytes());
        System.setProperty("talrenia.usb.device", dev.getPath());
        List<String> chunks = new ArrayList<>();
        Logger.addLogStrategy((priority, tag, message) -> {
            if (message.startsWith("write size")) chunks.add(message);
        });
        UsbNativeAPI api = new UsbNativeAPI();
        PrinterAPI printer = PrinterAPI.getInstance();
        assertEquals(0, printer.connect(api));
        assertTrue(printer.isConnect());
        // Connecting leaves the device directory without write permission for others.
        assertFalse(Files.getPosixFilePermissions(dev.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
        byte[] payload = new byte[25000];
        new Random(1).nextBytes(payload);
        assertEquals(0, printer.sendOrder(payload));
        assertArrayEquals(payload, Files.readAllBytes(new File(dev, "out").toPath()));
        // The 25000-byte payload is written in pieces of at most 10240 (10240 + 10240 + 4520 =
        // 25000), each logged as "write size n". The out file must still hold the whole payload,
        // in order.
        assertEquals(Arrays.asList("write size 10240", "write size 10240", "write size 4520"), chunks);
        byte[] buf = new byte[8];
        // readIO asks for up to 8 bytes and gets the 2 bytes of the in file.
        assertEquals(2, printer.readIO(buf, 0, 8, 500));
        assertEquals("OK", new String(buf, 0, 2));
        // getStatusByControl returns the single byte of the status file, 0x12.
        assertEquals(0x12, printer.getStatusByControl());
        assertEquals("RT-USB", api.getProductName());
        assertEquals(0, printer.disconnect());
        assertFalse(api.isOpen());
        // The API can be reopened after disconnect; as with USBAPI, end 1 before start 3 gives -2.
        assertEquals(0, api.openDevice());
        assertEquals(-2, api.writeBuffer(payload, 3, 1, 100));
        assertEquals(0, api.closeDevice());
    }

    @Test
    public void noDeviceFailsToOpenAgainAndAgain() {
        UsbNativeAPI api = new UsbNativeAPI();
        // With the property unset there is no device, and a second attempt fails the same way
        // instead of reporting an open device.
        assertEquals(-1, api.openDevice());
        assertEquals(-1, api.openDevice());
    }

    @Test
    public void transfersNeedAnOpenDevice() {
        UsbNativeAPI api = new UsbNativeAPI();
        // Without openDevice, every transfer and the status read return -1.
        assertEquals(-1, api.writeBuffer(new byte[4], 0, 4, 100));
        assertEquals(-1, api.readBuffer(new byte[4], 0, 4, 100));
        assertEquals(-1, api.getStateByControl());
    }
}
