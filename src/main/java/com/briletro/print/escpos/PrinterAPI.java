/*
 * A process-wide singleton that builds ESC/POS byte arrays and pushes them through the one current
 * InterfaceAPI. Every transfer goes through sendOrder or readIO, and both check isConnect first.
 * Synchronized methods serialize all use of mInterfaceAPI, so a query's request and answer cannot
 * interleave with another thread's command. connect must come before any output: while
 * disconnected, commands return -1, and the void setters discard that result. Firmware is read
 * fully into memory before the lock is taken, then written in blocks with progress sent to the
 * listener.
 */
package com.briletro.print.escpos;

import android.graphics.Bitmap;

import com.briletro.print.io.InterfaceAPI;
import com.briletro.print.io.USBAPI;
import com.briletro.print.io.UsbNativeAPI;
import com.briletro.print.log.Logger;
import com.briletro.print.log.Utils;
import com.briletro.print.utils.PrintImageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * The one shared printer. It keeps the connected InterfaceAPI and turns each call into standard
 * ESC/POS bytes sent with sendOrder; answers are read with readIO.
 */
public class PrinterAPI {
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final PrinterAPI INSTANCE = new PrinterAPI();
    /**
     * Used when printString gets a null or empty charset, and always for bar code data.
     */
    private static final String DEFAULT_CHARSET = "GBK";
    /**
     * The write timeout passed to every writeBuffer call; USBAPI hands it to bulkTransfer in
     * milliseconds.
     */
    private static final int TIMEOUT = 3000;
    /**
     * Used only by query, so each status or info read waits at most this long.
     */
    private static final int READ_TIMEOUT = 1000;
    /** Firmware goes out in blocks of this size, progress is reported after each. */
    private static final int FIRMWARE_BLOCK = 4096;

    /**
     * Null while disconnected. Only connect sets it, and only after openDevice returned 0; it is
     * read and written only under this object's lock.
     */
    private InterfaceAPI mInterfaceAPI;
    /**
     * setOutput writes this without the lock, so volatile makes the change visible to the next
     * sendOrder.
     */
    private volatile boolean mOutput = false;
    /**
     * Read once into a local before each use, so a listener replaced mid-update cannot turn null
     * between the check and the call.
     */
    private volatile FirmwareListener mFirmwareListener;

    /** Progress and end of updateFirmware. */
    public interface FirmwareListener {
        /** @param percent 0..100 of the firmware sent */
        void onProgress(int percent);

        /** @param result 0 when every byte was sent, negative otherwise */
        void onFinish(int result);
    }

    private PrinterAPI() {
    }

    public static PrinterAPI getInstance() {
        return INSTANCE;
    }

    /**
     * Opens api and keeps it as the printer; a printer connected before is closed first.
     *
     * @return 0 when connected, the openDevice error otherwise
     */
    public synchronized int connect(InterfaceAPI api) {
        // Disconnecting first means a failed open leaves no printer connected rather than the old
        // one.
        disconnect();
        int result = api.openDevice();
        if (result == 0) {
            mInterfaceAPI = api;
        }
        return result;
    }

    public synchronized Boolean isConnect() {
        // Boolean.TRUE.equals treats a null isOpen() as closed instead of failing on unboxing.
        return mInterfaceAPI != null && Boolean.TRUE.equals(mInterfaceAPI.isOpen());
    }

    /** @return 0 when closed, -1 when nothing was connected */
    public synchronized int disconnect() {
        if (mInterfaceAPI == null) {
            return -1;
        }
        int result = mInterfaceAPI.closeDevice();
        // Cleared even when closeDevice reports a failure, so the next connect starts from
        // nothing.
        mInterfaceAPI = null;
        return result;
    }

    public synchronized void clear() {
        if (mInterfaceAPI != null) {
            mInterfaceAPI.clear();
        }
    }

    /** When on, each command sent is logged through Logger. */
    public void setOutput(boolean output) {
        mOutput = output;
    }

    /**
     * @return 0 when every byte went out, -1 when not connected, -2 when the write failed
     */
    public synchronized int sendOrder(byte[] data) {
        if (!isConnect()) {
            return -1;
        }
        if (mOutput) {
            Logger.i("sendOrder: " + Utils.bytesToHexString(data));
        }
        // writeBuffer takes an end position, which from 0 is the length.
        int sent = mInterfaceAPI.writeBuffer(data, 0, data.length, TIMEOUT);
        // A partial write counts as failure: 10 bytes with 7 written gives -2, and a negative
        // writeBuffer result also gives -2.
        return sent == data.length ? 0 : -2;
    }

    /** @return the number of bytes read, negative when not connected, 0 or negative when nothing came */
    public synchronized int readIO(byte[] buf, int off, int len, int timeout) {
        if (!isConnect()) {
            return -1;
        }
        return mInterfaceAPI.readBuffer(buf, off, len, timeout);
    }

    /** Sends cmd and reads the answer into answer; returns the count read or a negative error. */
    private synchronized int query(byte[] cmd, byte[] answer) {
        // The read starts only after a complete send, and the whole exchange holds the lock, so no
        // other command can slip between request and answer.
        int result = sendOrder(cmd);
        if (result != 0) {
            return result;
        }
        // Only one read is made, so an answer split over several transfers yields only its first
        // part.
        return readIO(answer, 0, answer.length, READ_TIMEOUT);
    }

    /** ESC @ */
    public int init() {
        return sendOrder(new byte[]{0x1B, 0x40});
    }

    /** ESC @ again: the printer drops its buffer and settings. */
    public void resetPrinter() {
        init();
    }

    /**
     * @param charset the text's charset; empty means GBK
     * @param feed    LF after the text
     */
    public int printString(String text, String charset, boolean feed) throws UnsupportedEncodingException {
        // Encoding happens before any connection check, so an unknown charset throws even while
        // disconnected.
        byte[] bytes = text.getBytes(Utils.isEmpty(charset) ? DEFAULT_CHARSET : charset);
        if (feed) {
            // Copies into an array one byte longer, so the LF goes out in the same write as the
            // text: "AB" becomes 41 42 0A.
            byte[] withLf = new byte[bytes.length + 1];
            System.arraycopy(bytes, 0, withLf, 0, bytes.length);
            withLf[bytes.length] = 0x0A;
            bytes = withLf;
        }
        return sendOrder(bytes);
    }

    /** GS w n: module width */
    public void setBarCodeWidth(int width) {
        // The cast keeps only the low 8 bits, so a width of 300 is sent as 44.
        sendOrder(new byte[]{0x1D, 0x77, (byte) width});
    }

    /** GS h n: bar height in dots */
    public void setBarCodeHeight(int height) {
        sendOrder(new byte[]{0x1D, 0x68, (byte) height});
    }

    /**
     * GS k m n d1...dn (m = 65..79, e.g. 73 CODE128); code goes in GBK.
     */
    public int printBarCode(int type, int length, String code) throws UnsupportedEncodingException {
        // length is sent as given; nothing ties it to the encoded size of code.
        byte[] data = code.getBytes(DEFAULT_CHARSET);
        // Four header bytes, then the data. For example, type 73 with "1234" and length 4 gives 1D
        // 6B 49 04 31 32 33 34.
        byte[] cmd = new byte[4 + data.length];
        cmd[0] = 0x1D;
        cmd[1] = 0x6B;
        cmd[2] = (byte) type;
        cmd[3] = (byte) length;
        System.arraycopy(data, 0, cmd, 4, data.length);
        return sendOrder(cmd);
    }

    /**
     * The GS ( k QR sequence as BellPrinterAPI.printQRCode lays it out: model 1 (49), module size
     * (1..16, otherwise 6), error level L, store the data, print it. opt is not used.
     */
    public int printQRCode(String str, int width, boolean opt) {
        if (width < 1 || width > 16) width = 6;
        // getBytes() uses the platform default charset, unlike printString's GBK default.
        byte[] data = str.getBytes();
        // The store command's pL pH count the three bytes 31 50 30 plus the data: 20 data bytes
        // give 23, sent as 17 00.
        int len = data.length + 3;
        byte[] head = {
                0x1D, 0x28, 0x6B, 4, 0, 0x31, 0x41, 0x31, 0,
                0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x43, (byte) width,
                0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x45, 0x30,
                0x1D, 0x28, 0x6B, (byte) (len & 0xFF), (byte) ((len >> 8) & 0xFF), 0x31, 0x50, 0x30};
        byte[] tail = {0x1D, 0x28, 0x6B, 3, 0, 0x31, 0x51, 0x30};
        // ByteArrayOutputStream.write(byte[], int, int) throws no IOException, so no try is
        // needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        out.write(data, 0, data.length);
        out.write(tail, 0, tail.length);
        return sendOrder(out.toByteArray());
    }

    /** GS v 0 raster image of bitmap. */
    public int printRasterBitmap(Bitmap bitmap) throws IOException {
        // The whole image goes out in one sendOrder of 8 + ceil(width / 8) * height bytes.
        return sendOrder(PrintImageUtils.parseBmpToByte(bitmap));
    }

    /** GS V m (m 0, 1, 48, 49) or GS V m n (m 65, 66: feed n then cut). */
    public void cutPaper(byte mode, int n) {
        // Only modes 65 and up carry the n byte; for lower modes n is ignored.
        if (mode >= 65) {
            sendOrder(new byte[]{0x1D, 0x56, mode, (byte) n});
        } else {
            sendOrder(new byte[]{0x1D, 0x56, mode});
        }
    }

    /** ESC a n: 0 left, 1 centre, 2 right */
    public void setAlignMode(int n) {
        sendOrder(new byte[]{0x1B, 0x61, (byte) n});
    }

    /** GS L nL nH */
    public void setLeftMargin(int nL, int nH) {
        // nL and nH are the low and high bytes of the margin in dots: 300 dots is nL 44, nH 1.
        sendOrder(new byte[]{0x1D, 0x4C, (byte) nL, (byte) nH});
    }

    /** GS FF: feed the label to the print start position. */
    public void feedToStartPos() {
        sendOrder(new byte[]{0x1D, 0x0C});
    }

    /** GS ( A: test print of the status page on roll paper. */
    public void selfTestPage() {
        sendOrder(new byte[]{0x1D, 0x28, 0x41, 2, 0, 2, 2});
    }

    /**
     * FS q n [xL xH yL yH d1...dk]1..n: stores the bitmaps as NV bit images. Each image is
     * x = width/8 bytes by y = height/8 bytes (rounded up, padded white); its data goes column by
     * column, y bytes per column, the top dot in the high bit.
     */
    public int downLoadNvBitmap(Bitmap[] bitmaps) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x1C);
        out.write(0x71);
        // write(int) keeps only the low 8 bits, so the count field holds bitmaps.length mod 256.
        out.write(bitmaps.length);
        for (Bitmap bitmap : bitmaps) {
            // The raster (rows of whole bytes) is read back column by column.
            byte[] raster = PrintImageUtils.parseBmpToByte(bitmap);
            // x counts bytes across, the same as parseBmpToByte's row width, so the raster offsets
            // line up: width 10 gives x = 2.
            int x = (bitmap.getWidth() + 7) / 8;
            int h = bitmap.getHeight();
            // y counts bytes of 8 rows each: height 20 gives y = 3, with rows 20 to 23 padded
            // white.
            int y = (h + 7) / 8;
            out.write(x % 256);
            out.write(x / 256);
            out.write(y % 256);
            out.write(y / 256);
            // col covers all x * 8 dot columns, including the pad columns past the width, which
            // read as 0 because the raster leaves them white.
            for (int col = 0; col < x * 8; col++) {
                for (int yb = 0; yb < y; yb++) {
                    int d = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int row = yb * 8 + bit;
                        // The index skips the raster's 8-byte GS v 0 header. Dot (row, col) is in
                        // byte row * x + col / 8 at mask 0x80 >> col % 8. The check row < h keeps
                        // reads off the padded rows, which the raster does not contain.
                        if (row < h && (raster[8 + row * x + col / 8] & (0x80 >> (col % 8))) != 0) {
                            // Row yb * 8 maps to the high bit, so the top dot of each byte column
                            // is bit 7.
                            d |= 0x80 >> bit;
                        }
                    }
                    out.write(d);
                }
            }
        }
        // All bitmaps go in a single command and therefore a single write.
        return sendOrder(out.toByteArray());
    }

    /** DLE EOT n real-time status; returns the byte (0..255) or a negative error. */
    private int realTimeStatus(int n) {
        byte[] answer = new byte[1];
        int result = query(new byte[]{0x10, 0x04, (byte) n}, answer);
        if (result < 0) {
            return result;
        }
        // The mask turns the signed byte into 0..255, so 0x80 read as -128 becomes 128. A read of
        // zero bytes becomes -1, so callers only need to test for a negative value.
        return result == 1 ? answer[0] & 0xFF : -1;
    }

    /** DLE EOT 1: printer status byte, negative when there was no answer */
    public int getStatus() {
        return realTimeStatus(1);
    }

    /** The USB printer-class port status byte (0x08 no error, 0x20 paper empty), or negative. */
    public synchronized int getStatusByControl() {
        // Control-transfer status exists only for the two USB connections. Any other InterfaceAPI,
        // or a null one, gives -1.
        if (mInterfaceAPI instanceof USBAPI) {
            return ((USBAPI) mInterfaceAPI).getStateByControl();
        }
        if (mInterfaceAPI instanceof UsbNativeAPI) {
            return ((UsbNativeAPI) mInterfaceAPI).getStateByControl();
        }
        return -1;
    }

    /**
     * DLE EOT 1, bit 2 (drawer kick-out connector pin 3).
     *
     * @return 0 switch open, 1 normal, negative when there was no answer
     */
    public int getSwitch1Value() {
        int status = realTimeStatus(1);
        // A set bit 2 means open: status 0x16 has bit 2 set and gives 0, while 0x12 gives 1.
        return status < 0 ? status : ((status & 0x04) != 0 ? 0 : 1);
    }

    /**
     * DLE EOT 2, bit 2 (cover).
     *
     * @return 0 cover open, 1 normal, negative when there was no answer
     */
    public int getSwitch2Value() {
        int status = realTimeStatus(2);
        // Same bit test as getSwitch1Value, applied to the DLE EOT 2 byte.
        return status < 0 ? status : ((status & 0x04) != 0 ? 0 : 1);
    }

    /** GS ( E fn 3 (memory switch) carrying type, mode and backoff (1 or 0). */
    public int setSwitchValue(int type, int mode, Boolean backoff) {
        // pL pH = 4, 0 count the four bytes fn 3, type, mode and backoff. A null backoff sends 0.
        return sendOrder(new byte[]{0x1D, 0x28, 0x45, 4, 0, 3, (byte) type, (byte) mode,
                (byte) (Boolean.TRUE.equals(backoff) ? 1 : 0)});
    }

    /** GS I n text answer ("_" text NUL); null when there was none. */
    private String printerInfo(int n) {
        // The answer is bounded at 80 bytes, so longer text is cut at 80 bytes, or 79 after a
        // leading underscore.
        byte[] answer = new byte[80];
        int count = query(new byte[]{0x1D, 0x49, (byte) n}, answer);
        // A count of 0 or below (no answer, failed send or not connected) always maps to null.
        if (count <= 0) {
            return null;
        }
        // A leading 0x5F, the underscore, is skipped when present.
        int start = answer[0] == 0x5F ? 1 : 0;
        int end = start;
        // Stops at the NUL or at the last byte actually read, whichever comes first: "_AB"
        // followed by NUL gives "AB".
        while (end < count && answer[end] != 0) {
            end++;
        }
        // new String(byte[], int, int) decodes with the platform default charset.
        return new String(answer, start, end - start);
    }

    /** GS I 67: printer name */
    public String getPrinterType() {
        return printerInfo(67);
    }

    /** GS I 65: firmware version */
    public String getPrinterVersion() {
        return printerInfo(65);
    }

    /**
     * Replacing the listener during an update takes effect from the next block.
     */
    public void setmFirmwareListener(FirmwareListener listener) {
        mFirmwareListener = listener;
    }

    public int updateFirmware(File file) {
        // try-with-resources closes the file on every path. A missing file's FileNotFoundException
        // is an IOException, so it also ends in -3 with onFinish called.
        try (InputStream in = new FileInputStream(file)) {
            return updateFirmware(in);
        } catch (IOException e) {
            Logger.e(e, "updateFirmware");
            return finishFirmware(-3);
        }
    }

    /**
     * Sends the whole stream in blocks, reporting progress after each block and the end.
     *
     * @return 0 when every byte went out, -1 not connected, -2 a block failed, -3 read error
     */
    public int updateFirmware(InputStream inputStream) {
        byte[] firmware;
        try {
            // The stream is buffered completely before the lock is taken, so slow reads do not
            // block other printer calls; memory use grows with the firmware size.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[FIRMWARE_BLOCK];
            int n;
            while ((n = inputStream.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            firmware = out.toByteArray();
        } catch (IOException e) {
            Logger.e(e, "updateFirmware");
            return finishFirmware(-3);
        }
        // From here the connection check and every block write hold the printer lock, so no other
        // command lands between firmware blocks.
        synchronized (this) {
            if (!isConnect()) {
                return finishFirmware(-1);
            }
            // An empty stream skips the loop: no progress calls are made, and onFinish gets 0.
            for (int off = 0; off < firmware.length; off += FIRMWARE_BLOCK) {
                // end is an end position, as writeBuffer expects: 10000 bytes give the blocks
                // 0..4096, 4096..8192 and 8192..10000.
                int end = Math.min(off + FIRMWARE_BLOCK, firmware.length);
                // A full block returns end - off, which is 1808 for the last block of 10000 bytes.
                if (mInterfaceAPI.writeBuffer(firmware, off, end, TIMEOUT) != end - off) {
                    return finishFirmware(-2);
                }
                FirmwareListener listener = mFirmwareListener;
                if (listener != null) {
                    // Percent is by bytes sent. The long keeps end * 100 from overflowing past
                    // about 21 million bytes; 8192 of 10000 gives 81.
                    listener.onProgress((int) (end * 100L / firmware.length));
                }
            }
        }
        return finishFirmware(0);
    }

    private int finishFirmware(int result) {
        // onFinish runs on the calling thread. For -1 and -2 the printer lock is still held; for 0
        // and -3 it is not.
        FirmwareListener listener = mFirmwareListener;
        if (listener != null) {
            listener.onFinish(result);
        }
        return result;
    }
}
