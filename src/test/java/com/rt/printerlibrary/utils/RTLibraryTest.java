/*
 * Drives the printer utility classes against an in-memory printer. Firmware files are split into
 * checksummed frames. Files and assets are sent repeatedly through RTPrinter while a listener
 * records each step. The RTUtils helpers save files, compress bitmaps, read the version name and
 * time out a progress dialog. Printer writes and listener callbacks share one events list, so each
 * test asserts their exact interleaving. Each test idles the main looper before asserting, since
 * the sends run from it.
 */
package com.rt.printerlibrary.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import com.briletro.print.io.InterfaceAPI;
import com.rt.printerlibrary.printer.RTPrinter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RTLibraryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<String> events = new ArrayList<>();
    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    /**
     * The interface always reports open and accepts every write in full; end is an exclusive
     * index, so offset 0 and end 2 logs "write 2" and appends two bytes to sent.
     */
    private final RTPrinter printer = new RTPrinter(new InterfaceAPI() {
        public Boolean isOpen() { return true; }
        public int openDevice() { return 0; }
        public int writeBuffer(byte[] data, int offset, int end, int timeOut) {
            events.add("write " + (end - offset));
            sent.write(data, offset, end - offset);
            return end - offset;
        }
        public int readBuffer(byte[] buffer, int offset, int length, int timeOut) { return 0; }
        public int closeDevice() { return 0; }
        public void clear() { }
    });
    private final ReadBinUtils.IReadBinListen listener = new ReadBinUtils.IReadBinListen() {
        public void readDataStart() { events.add("start"); }
        public void readDataProgress(int max) { events.add("progress " + max); }
        public void readDataComplete() { events.add("complete"); }
        public void readDataFail() { events.add("fail"); }
        public void readDataCancel() { events.add("cancel"); }
    };

    /**
     * Advances the paused main looper's clock by millis and runs every task due in that span; with
     * 0 it runs only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private File file(byte[] bytes) throws Exception {
        File file = tmp.newFile();
        Files.write(file.toPath(), bytes);
        return file;
    }

    @Test
    public void framesFirmwareFileInChecksummedPackets() throws Exception {
        byte[] image = new byte[600];
        for (int i = 0; i < image.length; i++) image[i] = (byte) (i * 7);
        Prn2103UpdateUtils utils = Prn2103UpdateUtils.getInstance();
        ArrayList<byte[]> frames = utils.appUpdate(file(image).getPath());
        // The 600 bytes fill three 256-byte payloads of 256, 256 and 88 bytes; the last frame is
        // 12 header bytes plus a 256-byte payload, 268 in all.
        assertEquals(3, frames.size());
        byte[] last = frames.get(2);
        assertEquals(268, last.length);
        assertArrayEquals(new byte[]{3, -1, 0x2E, 0, 0, 2, 0, 0, 0, 1}, Arrays.copyOf(last, 10));
        byte header = 0, data = 0;
        for (int i = 0; i < 10; i++) header ^= last[i];
        // Byte 10 holds the XOR of the ten header bytes, and byte 11 holds the XOR of the 256
        // payload bytes, padding included.
        for (int i = 12; i < 268; i++) data ^= last[i];
        assertEquals(header, last[10]);
        assertEquals(data, last[11]);
        // The third payload starts with image[512] in byte 12, so image[599] lands in byte 12 + 87
        // = 99, and byte 100 is the first padding byte, 0xFF.
        assertEquals(image[512], last[12]);
        assertEquals(image[599], last[99]);
        assertEquals(-1, last[100]);
        // Byte 10 is again the header XOR: 0x03 ^ 0xFF ^ 0x2F = 0xD3. In the end frame the four
        // extra 0xFF bytes cancel in pairs, and byte 11 is 0 with no payload.
        assertArrayEquals(new byte[]{3, -1, 0x2F, 0, 0, 0, 0, 0, 0, 0, (byte) 0xD3, 0}, utils.intoTheBoot());
        assertArrayEquals(new byte[]{3, -1, 0x2F, 0, -1, -1, -1, -1, 0, 0, (byte) 0xD3, 0}, utils.endUpdate());
        // An empty path and a missing file both give null rather than an exception.
        assertNull(utils.appUpdate(""));
        assertNull(utils.appUpdate(tmp.getRoot() + "/none.bin"));
    }

    @Test
    public void sendsFileMaxTimesReportingProgress() throws Exception {
        ReadBinUtils.getInstance().sendFileToPrinter(file("FW".getBytes()).getPath(), printer, 1, 2, listener);
        idle(3000);
        assertEquals("FWFW", sent.toString());
        // The fourth argument gives two sends of the 2-byte file, FWFW; progress counts the sends
        // left, 1 then 0, and a further 0 comes before complete.
        assertEquals(Arrays.asList("start", "write 2", "progress 1", "write 2", "progress 0", "progress 0",
                "complete"), events);
    }

    @Test
    public void sendsFileUntilCancelled() throws Exception {
        ReadBinUtils.getInstance().sendFileToPrinter(file("FW".getBytes()).getPath(), printer, 1, 3, listener);
        idle(0);
        // idle(0) ran only the first send, which reported 2 of 3 left; the cancel then stops the
        // rest, even over 5000 ms.
        ReadBinUtils.getInstance().cancelSendFile();
        idle(5000);
        assertEquals(Arrays.asList("start", "write 2", "progress 2", "cancel"), events);
    }

    @Test
    public void reportsFailureForEmptyOrMissingPathOrAsset() {
        ReadBinUtils.getInstance().sendFileToPrinter("", printer, 1, 1, listener);
        idle(0);
        ReadBinUtils.getInstance().sendFileToPrinter(tmp.getRoot() + "/none.bin", printer, 1, 1, listener);
        idle(0);
        // The app packs no assets.
        ReadBinUtils.getInstance().sendDataToPrinter(RuntimeEnvironment.getApplication(), "fw.bin",
                printer, 1, 1, listener);
        idle(5000);
        // An empty path fails before start is reported; a missing file and a missing asset each
        // report start and then fail.
        assertEquals(Arrays.asList("fail", "start", "fail", "start", "fail"), events);
    }

    @Test
    public void savesFilesToExternalStorage() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File root = Environment.getExternalStorageDirectory();
        // saveFile writes its first argument to the given name plus .txt at the external storage
        // root.
        RTUtils.saveFile("receipt", "note");
        assertEquals("receipt", new String(Files.readAllBytes(new File(root, "note.txt").toPath())));
        RTUtils.createFileWithByte("a longer text".getBytes(), "data.bin");
        // The second, shorter write replaces the whole file, so no tail of the longer text
        // remains.
        RTUtils.createFileWithByte("short".getBytes(), "data.bin");
        assertEquals("short", new String(Files.readAllBytes(new File(root, "data.bin").toPath())));
    }

    @Test
    public void compressesImageKeepingItsSize() {
        // Even at quality 1, the returned bitmap keeps the 300 by 200 size.
        Bitmap small = RTUtils.compressImage(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), 1);
        assertEquals(300, small.getWidth());
        assertEquals(200, small.getHeight());
    }

    @Test
    public void readsVersionNameOrEmptyForUnknownPackage() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.1";
        assertEquals("2.1", RTUtils.getVersionName(app));
        // A context that reports a package which is not installed gives an empty string instead of
        // an error.
        assertEquals("", RTUtils.getVersionName(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "no.such.app";
            }
        }));
    }

    @Test
    public void showsProgressUntilTimeout() {
        RTUtils.showProgress(Robolectric.buildActivity(Activity.class).setup().get(), "Updating", 2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog closes after the 2000 ms given, measured on the main looper's clock.
        idle(2000);
        assertFalse(dialog.isShowing());
    }
}
