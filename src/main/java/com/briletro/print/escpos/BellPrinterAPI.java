/*
 * Collects printer command bytes in a shared queue and sends them as one frame checked with
 * CRC-32. Most public methods only append ESC/POS-style commands to mList. cutPaper is the only
 * method here that sends that queue: it wraps it in a start byte, a big-endian length, a checksum,
 * the payload and an end byte, then reads a one-byte reply through writeToReadPrintByte. The
 * checksum uses a 256-entry table built once in the constructor, and each 32-bit value is held as
 * two 16-bit halves that rightToMove shifts. Connection, status, bitmap, firmware and reset calls
 * pass straight to the shared PrinterAPI. The queue keeps its bytes across calls until init() gets
 * a reply.
 */
package com.briletro.print.escpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.briletro.print.io.InterfaceAPI;
import com.briletro.print.log.Logger;
import com.briletro.print.log.Utils;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BellPrinterAPI {
    /**
     * Single instance, created lazily by getInstance; volatile so the double-checked locking there
     * publishes a fully built object.
     */
    private volatile static BellPrinterAPI mBellPrinterAPI = null;
    private volatile static PrinterAPI mPrinterAPI;
    /**
     * Pending command bytes. The append methods add to it and cutPaper sends all of it. init() is
     * the only method here that empties it, and only after the printer answered.
     */
    private List<Byte> mList = new ArrayList<>();
    /**
     * CRC-32 lookup table for each byte value 0..255, stored as {high 16 bits, low 16 bits} of the
     * 32-bit entry.
     */
    private int[][] mCrcTable = new int[256][2];
    private volatile Context mContext;

    public static final int SUCCESS = 0;
    public static final int FAIL = -1;

    public static final int ERR_PARAM = -2;

    public static final int STRINGLONG = -3;

    public static final int NOSUPPROT = -4;

    private BellPrinterAPI(Context context) {
        mPrinterAPI = PrinterAPI.getInstance();
        mContext = context;
        initTable();
    }

    /**
     * Table-driven CRC-32 over the queued bytes, with the register split into {high16, low16} and
     * starting at all ones. For each byte, the low 8 bits of the register, XORed with the byte,
     * pick a table entry; the register shifts right by 8 and is XORed with that entry.
     */
    private int[] crc32(List<Byte> bytes) {
        int[] crc = {0x0000FFFF, 0x0000FFFF};
        for (int i = 0; i < bytes.size(); i++) {
            // bytes.get(i) is a signed Byte, so 0x80..0xFF arrive as negative ints; the & 0xff
            // mask brings the index back into 0..255.
            int[] entry = mCrcTable[(bytes.get(i) ^ crc[1]) & 0xff];
            // The shift must come after the table index is read, because the index depends on the
            // low byte that the shift drops.
            crc = rightToMove(crc, 8);
            crc[0] = crc[0] ^ entry[0];
            crc[1] = crc[1] ^ entry[1];
        }
        // XOR with 0xFFFFFFFF also sets bits 16..31 of each int. Only the low 16 bits of each half
        // are used by cutPaper, so those extra bits never reach the frame.
        crc[0] = crc[0] ^ 0xFFFFFFFF;
        crc[1] = crc[1] ^ 0xFFFFFFFF;
        return crc;
    }

    /**
     * The context is stored only by the first call; later calls return the existing instance and
     * ignore their argument.
     */
    public static BellPrinterAPI getInstance(Context context) {
        if (mBellPrinterAPI == null) {
            synchronized (BellPrinterAPI.class) {
                if (mBellPrinterAPI == null)
                    mBellPrinterAPI = new BellPrinterAPI(context);
            }
        }
        return mBellPrinterAPI;
    }

    /**
     * Builds the common reflected CRC-32 table. For each i, eight rounds shift the value right by
     * one bit, and a round whose low bit was 1 is also XORed with the polynomial.
     */
    private void initTable() {
        int[] value = new int[2];
        // The reflected polynomial 0xEDB88320, split into its high and low 16-bit halves.
        int[] poly = {0x0000EDB8, 0x8320};
        for (int i = 0; i < 256; i++) {
            // For i < 256 the high half is always 0 and the low half is i itself.
            value[0] = i / 65536;
            value[1] = i % 65536;
            for (int j = 0; j < 8; j++) {
                if ((value[1] & 1) > 0) {
                    value = rightToMove(value, 1);
                    value[0] = value[0] ^ poly[0];
                    value[1] = value[1] ^ poly[1];
                } else {
                    value = rightToMove(value, 1);
                }
            }
            mCrcTable[i][0] = value[0];
            mCrcTable[i][1] = value[1];
        }
    }

    /**
     * 将两个16位组成的32位值右移n位，返回新数组
     */
    private int[] rightToMove(int[] k, int n) {
        // Shifts by building a 32-character binary string. Each half must be in 0..0xFFFF, because
        // the padding loops below stop only at exactly 16 digits, and n must be in 0..32.
        StringBuilder high = new StringBuilder(Integer.toBinaryString(k[0]));
        StringBuilder low = new StringBuilder(Integer.toBinaryString(k[1]));
        while (high.length() != 16) {
            high.insert(0, "0");
        }
        while (low.length() != 16) {
            low.insert(0, "0");
        }
        StringBuilder bits = new StringBuilder().append(
                high).append(low);
        StringBuilder zeros = new StringBuilder();
        for (int i = 0; i < n; i++) {
            zeros.append("0");
        }
        int[] result = new int[2];
        // Dropping the last n digits and prepending n zeros is a logical right shift. Example:
        // {0x0001, 0x0000} shifted by 1 gives {0x0000, 0x8000}, as the low bit of the high half
        // moves into the top of the low half.
        String kept = bits.substring(0, bits.length() - n);
        String shifted = zeros + kept;
        result[0] = Integer.parseInt(shifted.substring(0, 16), 2);
        result[1] = Integer.parseInt(shifted.substring(16), 2);
        return result;
    }

    /**
     * 清空
     */
    public void clear() {
        // Delegates to PrinterAPI only; mList is not touched here.
        mPrinterAPI.clear();
    }

    /**
     * 连接
     *
     * @param api 接口类
     * @return >=0 连接成功
     */
    public synchronized int connect(InterfaceAPI api) {
        // Synchronized on this instance, together with disconnect and isConnect; the queue methods
        // are not synchronized.
        return mPrinterAPI.connect(api);
    }

    /**
     * @param type 类型
     * @param n    n
     * @return 执行结果
     */
    public int cutPaper(int type, int n) {
        // Queues a line feed, then GS V with the cut type and n, on top of whatever commands are
        // already queued.
        mList.add((byte) 0x0A);
        mList.add((byte) 0x1D);
        mList.add((byte) 0x56);
        mList.add((byte) type);
        mList.add((byte) n);
        // The frame adds 8 bytes to the payload: 1 start byte, 2 length bytes, 4 CRC bytes and 1
        // end byte.
        byte byteWrite[] = new byte[mList.size() + 8];
        byteWrite[0] = 0x1;
        // Payload length in big-endian order, for example 300 bytes becomes 0x01, 0x2C. Lengths
        // above 65535 lose their top bits in the byte cast.
        byteWrite[1] = (byte) (mList.size() / 256);
        byteWrite[2] = (byte) (mList.size() % 256);
        // CRC over the queued payload only, not over the frame bytes around it.
        int crc32[] = crc32(mList);
        // Sends the checksum high half first and each half high byte first, taking only the low 16
        // bits of each int.
        byteWrite[3] = (byte) (crc32[0] >> 8 & 0xFF);
        byteWrite[4] = (byte) (crc32[0] & 0xFF);
        byteWrite[5] = (byte) (crc32[1] >> 8 & 0xFF);
        byteWrite[6] = (byte) (crc32[1] & 0xFF);
        // Payload starts right after the 7 header bytes; t ends on the last slot, which holds the
        // end byte.
        int t = 7;
        for (Byte b : mList) {
            byteWrite[t++] = b;
        }
        // The queue is left unchanged after sending, so a later cutPaper resends it unless init()
        // has cleared it.
        byteWrite[t] = 0x2;
        Logger.i("sendByte: " + Utils.bytesToHexString(byteWrite));
        byte[] readBytes = new byte[1];
        // Negative results are STRINGLONG (send failed) or NOSUPPROT (read failed) and are
        // returned as is.
        int result = writeToReadPrintByte(byteWrite, readBytes);
        if (result < 0) return result;
        // The reply byte is sign-extended, so printer replies 0x80..0xFF come back as -128..-1. If
        // nothing was read, the array keeps its initial 0.
        return readBytes[0];
    }

    /**
     * 完全切纸
     *
     * @return 执行结果
     */
    public int cutPaper() {
        // Uses type 0x42 with n = 0.
        return this.cutPaper(0x42, 0x00);
    }

    /**
     * 断开链接
     *
     * @return 执行结果
     */
    public synchronized int disconnect() {
        return mPrinterAPI.disconnect();
    }

    /**
     * 下载图片到打印机
     *
     * @param bitmap 图片
     * @return 执行结果
     */
    public int downLoadNvBitmap(Bitmap bitmap) {
        // Wraps the single bitmap in a one-element array for PrinterAPI.
        return mPrinterAPI.downLoadNvBitmap(new Bitmap[]{bitmap});
    }

    /**
     * 得到打机的型号
     *
     * @return 打印机型号
     */
    public String getPrinterType() {
        return mPrinterAPI.getPrinterType();
    }

    /**
     * 获取打印机的版本号
     *
     * @return 版本号
     */
    public String getPrinterVersion() {
        return mPrinterAPI.getPrinterVersion();
    }

    /**
     * 得到打印机相关状态
     *
     * @return 打印机相关状态
     */
    public int getStatus() {
        return mPrinterAPI.getStatus();
    }

    /**
     * 切刀失败的时候，可以通过此接口读取切刀状态
     *
     * @return 0:钱箱或机芯盖子打开
     * 1:正常
     */
    public int getSwitch1Value() {
        return mPrinterAPI.getSwitch1Value();
    }

    /**
     * @return 0:钱箱或机芯盖子打开
     * 1:正常
     */
    public int getSwitch2Value() {
        return mPrinterAPI.getSwitch2Value();
    }

    /**
     * 向打印机发送 0x07 将复位打印机
     *
     * @return 执行结果
     */
    public int init() {
        // Sent as a raw single byte, without the frame and CRC that cutPaper adds.
        byte sendInit[] = {0x07};
        byte[] readBytes = new byte[1];
        int result = writeToReadPrintByte(sendInit, readBytes);
        if (result < 0) return result;
        // The queue is cleared only when the exchange returned a non-negative result. On a
        // failure, earlier commands stay queued.
        mList.clear();
        return readBytes[0];
    }

    /**
     * 页模式进入
     */
    public void intoPageMode() {
        // ESC L; quitPageMode queues the form feed that ends this mode.
        mList.add((byte) 0x1B);
        mList.add((byte) 0x4C);
    }

    /**
     * @return 是否连接的状体
     */
    public synchronized Boolean isConnect() {
        return mPrinterAPI.isConnect();
    }


    /**
     * 把打印指令全部加入到队列中
     *
     * @param n 设定打印和走纸，单位：mm
     */
    public void printAndFeedPaper(int n) {
        // ESC J n; n is cast to one byte, so only its low 8 bits reach the printer.
        mList.add((byte) 0x1B);
        mList.add((byte) 0x4A);
        mList.add((byte) n);
    }

    /**
     * 设置backflow模式
     *
     * @param bit 非密集反相模式: 01 普通模式: 00
     */
    public void printBackFlow(int bit) {
        mList.add((byte) 0x1B);
        mList.add((byte) 0x4B);
        mList.add((byte) bit);
    }

    /**
     * 设置backflow模式，并能设定打印和走纸
     *
     * @param n 设定打印和走纸的移动单位，即将n*0.125mm打印到纸上
     */
    public void printBackFlow2(int n) {
        mList.add((byte) 0x1B);
        mList.add((byte) 0x65);
        mList.add((byte) n);
    }

    /**
     * 打印并换行
     */
    public void printFeed() {
        mList.add((byte) 0x0A);
    }

    /**
     * 打印指定长度
     *
     * @param n 定义模式下打印宽度
     * @param m 定义模式下打印高度
     */
    public void printLocation(int n, int m) {
        // ESC $ and GS $ each take a 16-bit value low byte first. Example: n = 300 gives 0x2C,
        // 0x01.
        mList.add((byte) 0x1B);
        mList.add((byte) '$');
        mList.add((byte) (n % 256));
        mList.add((byte) (n / 256));
        mList.add((byte) 0x1D);
        mList.add((byte) '$');
        mList.add((byte) (m % 256));
        mList.add((byte) (m / 256));
    }

    /**
     * 打印NV位图
     */
    public void printNvBitmap() {
        // FS p with fixed image number 1 and mode byte 0x30, so this always prints the first
        // stored NV image.
        mList.add((byte) 0x1C);
        mList.add((byte) 0x70);
        mList.add((byte) 0x01);
        mList.add((byte) 0x30);
    }

    /**
     * 打印PDF417条码
     *
     * @param column 列数
     * @param level  纠错级别
     * @param str    二维码内容
     */
    public void printPDF417(int column, int level, String str) throws UnsupportedEncodingException {
        // Passes height and width 0, which the seven-argument overload replaces with 3, along with
        // module size 1 and option 0.
        printPDF417(column, level, 0, 0, str);
    }

    /**
     * @param column 列数
     * @param level  纠错级别
     * @param height 行高
     * @param width  宽度
     * @param str    二维码内容
     */
    public void printPDF417(int column, int level, int height, int width, String str)
            throws UnsupportedEncodingException {
        // Fixes module size n at 1 and option opt at 0.
        printPDF417(column, level, height, width, 1, 0, str);
    }

    /**
     * @param column 列数
     * @param level  纠错级别
     * @param height 行高
     * @param width  宽度
     * @param n      模块尺寸
     * @param opt    条码截断选
     * @param str    二维码内容
     */
    public void printPDF417(int column, int level, int height, int width, int n,
                            int opt, String str) throws UnsupportedEncodingException {
        // Out-of-range values fall back instead of failing: height and width become 3, n becomes
        // 1, opt becomes 0. column and level are queued unchecked.
        if (height < 2 || height > 8) height = 3;
        if (width < 2 || width > 8) width = 3;
        if (n < 1 || n > 40) n = 1;
        if (opt != 0 && opt != 1) opt = 0;
        // Text is encoded as GBK. An UnsupportedEncodingException is thrown before any byte is
        // queued.
        byte[] gbkStr = str.getBytes("GBK");
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'A');
        mList.add((byte) column);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'B');
        mList.add((byte) level);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'C');
        mList.add((byte) height);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'D');
        mList.add((byte) width);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'E');
        mList.add((byte) '1');
        mList.add((byte) n);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'F');
        mList.add((byte) opt);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        // Each GS ( k block carries a little-endian parameter length. Here it is the data length
        // plus 3 for the 0x30, 0x50, 0x30 header, so 3 GBK bytes give 6, 0.
        mList.add((byte) ((gbkStr.length + 3) % 256));
        mList.add((byte) ((gbkStr.length + 3) / 256));
        mList.add((byte) 0x30);
        mList.add((byte) 0x50);
        mList.add((byte) 0x30);
        for (byte b : gbkStr) {
            mList.add(b);
        }
        // The closing 'Q' block asks the printer to print the symbol stored by the data block.
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'Q');
        mList.add((byte) 0x30);
    }

    /**
     * 打印PDF417条码
     *
     * @param str      条码内容
     * @param errLevel 纠错级别 0-7
     * @param column   列数 0-30
     * @param row      行数 3-90
     */
    public void printPDFCode(String str, int errLevel, int column, int row) {
        // Empty text queues nothing; a null str throws a NullPointerException here.
        if (str.length() <= 0) return;
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'A');
        // Out-of-range column and row values are both replaced by 0, not by a boundary value.
        if (column < 0 || column > 30) column = 0;
        mList.add((byte) column);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'B');
        if (row < 3 || row > 90) row = 0;
        mList.add((byte) row);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'C');
        mList.add((byte) 2);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'D');
        mList.add((byte) 2);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'E');
        mList.add((byte) 0x30);
        // An errLevel outside 0..7 becomes 8, so the byte queued is '8' (0x38).
        if (errLevel < 0 || errLevel > 7) errLevel = 8;
        mList.add((byte) (0x30 + errLevel));
        // Unlike printPDF417, the text uses the platform default charset, which is UTF-8 on
        // Android.
        byte[] bytes = str.getBytes();
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        // The length is the data bytes plus 3 header bytes, low byte first. Example: 10 bytes give
        // 13, 0.
        mList.add((byte) ((bytes.length + 3) % 256));
        mList.add((byte) ((bytes.length + 3) / 256));
        mList.add((byte) 0x30);
        mList.add((byte) 'P');
        mList.add((byte) 0x30);
        for (byte b : bytes) {
            mList.add(b);
        }
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x30);
        mList.add((byte) 'Q');
        mList.add((byte) 0x30);
    }

    /**
     * 打印二维码
     *
     * @param str   二维码内容
     * @param width 宽度
     * @param opt   未使用
     */
    public void printQRCode(String str, int width, boolean opt) {
        // Uses error-correction level 0.
        printQRCode(str, width, 0, opt);
    }

    /**
     * @param str      二维码内容
     * @param width    宽度
     * @param errLevel 纠错级别
     * @param opt      未使用
     */
    public void printQRCode(String str, int width, int errLevel, boolean opt) {
        if (str.length() <= 0) return;
        // Every block uses symbol selector 0x31. This first block has 4 parameter bytes, so its
        // length is 4, 0.
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 4);
        mList.add((byte) 0);
        mList.add((byte) 0x31);
        mList.add((byte) 'A');
        mList.add((byte) 0x31);
        mList.add((byte) 0);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x31);
        mList.add((byte) 'C');
        // Module width outside 1..16 falls back to 6.
        if (width < 1 || width > 16) width = 6;
        mList.add((byte) width);
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x31);
        mList.add((byte) 'E');
        // Level outside 0..3 falls back to 0 and is sent as the digit character '0'..'3'.
        if (errLevel < 0 || errLevel > 3) errLevel = 0;
        mList.add((byte) (0x30 + errLevel));
        byte[] bytes = str.getBytes();
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        // Same little-endian length as the PDF417 methods, written with mask and shift. Example:
        // 300 data bytes give 303 = 0x2F, 0x01.
        mList.add((byte) ((bytes.length + 3) & 0xFF));
        mList.add((byte) (((bytes.length + 3) >> 8) & 0xFF));
        mList.add((byte) 0x31);
        mList.add((byte) 0x50);
        mList.add((byte) 0x30);
        for (byte b : bytes) {
            mList.add(b);
        }
        mList.add((byte) 0x1D);
        mList.add((byte) '(');
        mList.add((byte) 'k');
        mList.add((byte) 3);
        mList.add((byte) 0);
        mList.add((byte) 0x31);
        mList.add((byte) 0x51);
        mList.add((byte) 0x30);
    }

    /**
     * 打印字符串
     *
     * @param str     打印字符串
     * @param charset 字符集
     * @param printfd 是否打印换行
     */
    public void printString(String str, String charset, boolean printfd) throws UnsupportedEncodingException {
        // getBytes runs before the loop, so an unknown charset throws before anything is queued.
        for (byte b : str.getBytes(charset)) {
            mList.add(b);
        }
        // A trailing 0x0A is queued only when printfd is true; otherwise the text waits in the
        // printer buffer.
        if (printfd)
            mList.add((byte) 0x0A);
    }

    /**
     * 打印字符串
     * 打印字符集默认GBK
     *
     * @param str 打印字符串
     */
    public void printString(String str) throws UnsupportedEncodingException {
        printString(str, "GBK", false);
    }

    /**
     * 推出页模式
     */
    public void quitPageMode() {
        // Form feed (0x0C), the ESC/POS byte that prints the page and leaves page mode.
        mList.add((byte) '\f');
    }

    /**
     * 复位打印机
     */
    public void resetPrinter() {
        mPrinterAPI.resetPrinter();
    }

    /**
     * 发送自定义命令
     *
     * @param bytes 指令
     */
    public void sendOrder(byte[] bytes) {
        // Only appends to the queue; the bytes go out with the next cutPaper.
        // PrinterAPI.sendOrder, by contrast, writes immediately.
        for (byte b : bytes) {
            mList.add(b);
        }
    }

    /**
     * 设置打印机的X坐标
     *
     * @param nL 左偏移量
     * @param nH 最低位
     */
    public void setAbsolutePosition(int nL, int nH) {
        // Each part must be a single byte value. If either is out of range, nothing is queued and
        // the caller gets no error.
        if (nL < 0 || nL > 255) return;
        if (nH < 0 || nH > 255) return;
        mList.add((byte) 0x1B);
        mList.add((byte) 0x24);
        mList.add((byte) nL);
        mList.add((byte) nH);
    }

    /**
     * 设置打印对齐模式
     *
     * @param n 打印模式：
     *          0 或‘0’   对齐左边
     *          1 或‘1’   居中
     *          2 或‘2’   对齐右边
     */
    public void setAlignMode(int n) {
        // Accepts either the number or its digit character, so both 1 and '1' (0x31) are queued
        // unchanged.
        if (n != 0 && n != 1 && n != 2 && n != '0' && n != '1' && n != '2')
            return;
        mList.add((byte) 0x1B);
        mList.add((byte) 0x61);
        mList.add((byte) n);
    }

    /**
     * 设置打印字体大小
     *
     * @param wide 宽度
     * @param high 高度 0-7
     */
    public void setCharSize(int wide, int high) {
        // Clamps high to 0..7; wide is not clamped.
        if (high <= 0) high = 0;
        if (high >= 7) high = 7;
        // Turns the decimal digit of wide into the upper hex nibble. Example: wide 2, high 1 gives
        // "20" read as hex, 0x20 + 1 = 0x21. For wide 10 or more, the value exceeds one byte and
        // the cast keeps only the low 8 bits.
        int size = Integer.parseInt(wide * 10 + "", 16) + high;
        mList.add((byte) 0x1D);
        mList.add((byte) 0x21);
        mList.add((byte) size);
    }

    /**
     * 设置字符粗体
     *
     * @param mode mode&1或mode&&0x01=0打印正常字体
     *             mode&1或mode&&0x01=1打印加粗字体
     */
    public void setEmphasizedMode(int mode) {
        // Any value 0..255 is queued as is; the printer reads the bold flag from bit 0.
        if (mode < 0 || mode > 255) return;
        mList.add((byte) 0x1B);
        mList.add((byte) 0x45);
        mList.add((byte) mode);
    }

    /**
     * 设置左边距
     *
     * @param nL 下偏移量
     * @param nH 最低位
     */
    public void setLeftMargin(int nL, int nH) {
        // GS L with the margin as nL + nH × 256; either byte out of range drops the command
        // silently.
        if (nL < 0 || nL > 255) return;
        if (nH < 0 || nH > 255) return;
        mList.add((byte) 0x1D);
        mList.add((byte) 0x4C);
        mList.add((byte) nL);
        mList.add((byte) nH);
    }

    /**
     * 设置行间距
     *
     * @param space 行间距
     */
    public void setLineSpace(int space) {
        // ESC 3 with one byte; values outside 0..255 are ignored without an error.
        if (space < 0 || space > 255) return;
        mList.add((byte) 0x1B);
        mList.add((byte) 0x33);
        mList.add((byte) space);
    }

    /**
     * 设置打印机的输出
     *
     * @param output true为输出  false为不输出（默认）
     */
    public void setOutput(boolean output) {
        mPrinterAPI.setOutput(output);
    }

    /**
     * 页模式设置
     *
     * @param startX 打印区域的起点x坐标
     * @param startY 打印区域的起点y坐标
     * @param sizeX  定义页的宽度
     * @param sizeY  定义页的高度
     */
    public void setPageModeSize(int startX, int startY, int sizeX, int sizeY) {
        // ESC W with origin and size as four 16-bit values, each low byte first.
        mList.add((byte) 0x1B);
        mList.add((byte) 0x57);
        mList.add((byte) (startX % 256));
        mList.add((byte) (startX / 256));
        mList.add((byte) (startY % 256));
        mList.add((byte) (startY / 256));
        mList.add((byte) (sizeX % 256));
        mList.add((byte) (sizeX / 256));
        mList.add((byte) (sizeY % 256));
        mList.add((byte) (sizeY / 256));
    }

    /**
     * 设置固件接口执行结果的回调
     */
    public void setmFirmwareListener(PrinterAPI.FirmwareListener listener) {
        mPrinterAPI.setmFirmwareListener(listener);
    }

    public int updateFirmware(InputStream inputStream) {
        return mPrinterAPI.updateFirmware(inputStream);
    }

    /**
     * 单项写入到打印机
     *
     * @param byteWrite 字节数组
     */
    public int writePrintByte(byte[] byteWrite) {
        // Returns 1 on success, not SUCCESS (0), and STRINGLONG when the send reports any non-zero
        // result.
        return mPrinterAPI.sendOrder(byteWrite) == 0 ? 1 : STRINGLONG;
    }

    /**
     * 写入打印并且获取返回值
     *
     * @param byteWrite 写入数组
     * @param byteRead  读取数组
     */
    public int writeToReadPrintByte(byte[] byteWrite, byte[] byteRead) {
        // Writes byteWrite directly, bypassing the queue and any framing.
        if (mPrinterAPI.sendOrder(byteWrite) != 0) return STRINGLONG;
        // Blocks the calling thread for 100 ms before reading the reply.
        SystemClock.sleep(100);
        // Reads up to byteRead.length bytes at offset 0, with 1000 as the timeout argument. The
        // return value is passed back unchanged when it is not negative.
        int result = mPrinterAPI.readIO(byteRead, 0, byteRead.length, 1000);
        // Any negative read result is reported as NOSUPPROT.
        if (result < 0) return NOSUPPROT;//不支持该功能
        return result;
    }

    /**
     * 固件升级
     */
    public int updateFirmware(File file) {
        return mPrinterAPI.updateFirmware(file);
    }

}
