/*
 * Wraps a shared PrinterAPI object in a lazily created singleton and turns its zero-for-success
 * results into this class's codes: 1 success, -3 send failure, -4 read failure, -5 unexpected
 * reply and -9 caught exception. Printing goes one of three ways: direct ESC/POS calls for text,
 * barcodes, QR codes and raster images; TSC-style label commands built as text lines and sent
 * through escPrintText; or an Android view canvas. For the canvas, canvasSize creates a
 * RelativeLayout, the canvas* methods add child views to it, and canvasPrinter renders it to a
 * bitmap and prints it on a background thread. Every canvas add method needs canvasSize to run
 * first, and canvasPrinter clears isCanvasStart on every return path, so each print needs a new
 * canvasSize call.
 */
package com.briletro.print.escpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.briletro.print.io.InterfaceAPI;
import com.briletro.print.utils.CanvasUtils;
import com.briletro.print.utils.PrintImageUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class L60CPrinterAPI {
    /**
     * Assigned in the constructor from PrinterAPI.getInstance(); every printer operation in this
     * class goes through it.
     */
    private static volatile PrinterAPI mPrinterAPI = null;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile L60CPrinterAPI mL60CPrinterAPI = null;
    /**
     * Used to create canvas views and kept from the first getInstance call only.
     */
    private volatile Context mContext = null;
    /**
     * Set by canvasSize and cleared by every return of canvasPrinter, so canvasPrinter returns -6
     * unless canvasSize ran since the last print.
     */
    private Boolean isCanvasStart = false;
    private RelativeLayout relativeLayout;
    /**
     * Canvas size in millimetres as passed to canvasSize; canvasPrinter multiplies both by 8 to
     * get dots.
     */
    private int canvasWidth;
    private int canvasHeight;

    /**
     * The context passed on later calls is ignored once the instance exists.
     */
    public static L60CPrinterAPI getInstance(Context context) {
        if (mL60CPrinterAPI == null) {
            synchronized (L60CPrinterAPI.class) {
                if (mL60CPrinterAPI == null) {
                    mL60CPrinterAPI = new L60CPrinterAPI(context);
                }
            }
        }
        return mL60CPrinterAPI;
    }

    private L60CPrinterAPI(Context context) {
        mPrinterAPI = PrinterAPI.getInstance();
        mContext = context;
    }

    /**
     * 把条码图片放到画布上
     *
     * @param rotation 0-3，乘以90度
     */
    private void codeBitmap(Bitmap bitmap, int x, int y, int rotation) {
        // Adds a ready-made code image at its own pixel size, unlike canvasBitmap, which scales to
        // a requested size; rotation outside 0-3 falls back to 0, so 2 gives 180 degrees and 5
        // gives 0.
        ImageView imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = CanvasUtils.num(x);
        layoutParams.topMargin = CanvasUtils.num(y);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageBitmap(CanvasUtils.bitmapReSize(bitmap, bitmap.getWidth(), bitmap.getHeight()));
        if (rotation >= 0 && rotation <= 3) {
            imageView.setRotation(90 * rotation);
        } else {
            imageView.setRotation(0);
        }
        relativeLayout.addView(imageView);
    }

    /**
     * 将bmp转成tsc打印需要的格式byte
     * 宽度不是8的倍数时用白点补齐，末尾追加\r\n
     */
    private byte[] parseBmpToTSCByte(Bitmap bmp) {
        int h = bmp.getHeight();
        int w = bmp.getWidth();
        // Rounds the width up to a multiple of 8 so each row fills whole bytes, for example w = 50
        // gives 48 + 8 = 56 dots, which is 7 bytes per row.
        int width = w / 8 * 8 + (w % 8 > 0 ? 8 : 0);
        int[] pixels = new int[w * h];
        // Row bytes times height, plus 2 bytes for the trailing CR LF; width is a multiple of 8,
        // so the division is exact.
        byte[] tscBytes = new byte[(width * h / 8 + 2)];

        bmp.getPixels(pixels, 0, w, 0, 0, w, h);

        int pos = 0;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < width; ) {
                byte bits = 0x00;
                for (int bit = 0; bit < 8; bit++) {
                    // Padding columns past the real width get bit 1, the value px2Byte gives light
                    // pixels, so they print as white.
                    if (j + bit >= w) {
                        bits |= 0x01 << (7 - bit);
                    } else {
                        // Packs pixels most significant bit first: the pixel at j goes to 0x80 and
                        // the pixel at j + 7 goes to 0x01.
                        bits |= px2Byte(pixels[i * w + j + bit]) << (7 - bit);
                    }
                }
                tscBytes[pos++] = bits;
                j += 8;
            }
        }
        tscBytes[pos++] = 0x0d;
        tscBytes[pos] = 0x0a;
        return tscBytes;
    }

    /**
     * 灰色转单色
     */
    private static byte px2Byte(int x) {
        byte b;
        // Alpha is ignored, so a fully transparent 0x00000000 pixel has gray 0 and becomes a dark
        // 0 bit; pure red 0xFFFF0000 gives gray 76, which is below 127, so it is dark too.
        int gray = RGB2Gray((x & 0x00ff0000) >> 16, (x & 0x0000ff00) >> 8,
                x & 0x000000ff);
        if (gray < 127) {
            b = 0x00;
        } else {
            b = 0x01;
        }
        return b;
    }

    /**
     * 彩色转换成灰度
     */
    private static int RGB2Gray(int r, int g, int b) {
        // CIE luma (brightness) weighting of sRGB
        // conversion to grayscale
        return (int) (r * 0.299 + g * 0.587 + b * 0.114);
    }

    public void init() {
        mPrinterAPI.init();
    }

    /**
     * 获得状态
     */
    public int getStatus() {
        return mPrinterAPI.getStatus();
    }

    /**
     * 获得硬件版本
     */
    public String getPrinterVersion() {
        return mPrinterAPI.getPrinterVersion();

    }

    /**
     * 获得硬件类型
     */
    public String getPrinterType() {
        return mPrinterAPI.getPrinterType();
    }

    /**
     * 是否已连接
     */
    public synchronized Boolean isConnect() {
        return mPrinterAPI.isConnect();
    }

    /**
     * 连接接口
     */
    public synchronized int connect(InterfaceAPI interfaceAPI) {
        return mPrinterAPI.connect(interfaceAPI);
    }

    /**
     * 断开连接
     */
    public synchronized int disconnect() {
        return mPrinterAPI.disconnect();
    }

    public void resetPrinter() {
        mPrinterAPI.resetPrinter();
    }

    public void selfTestPage() {
        mPrinterAPI.selfTestPage();
    }

    /**
     * 打印条码
     *
     * @param degree 0-3，超出范围按0处理
     */
    public int escPrintBarCode(int size, int height, int degree, int barcode, String code) {
        try {
            // The width and height setters are called without checking their results; only
            // printBarCode decides the return code.
            mPrinterAPI.setBarCodeWidth(size);
            // 高度
            mPrinterAPI.setBarCodeHeight(height);
            // ESC/POS GS H n; n takes degree when it is in 0-3, otherwise it stays 0. The write
            // result is not checked.
            byte[] degByte = {0x1d, 0x48, 0x00};
            if (degree >= 0 && degree <= 3) {
                degByte[2] = (byte) degree;
            }
            writePrintByte(degByte);
            // The code length is passed along with the text; an encoding failure in PrinterAPI
            // surfaces as -9.
            int result = mPrinterAPI.printBarCode(barcode, code.length(), code);
            if (result == 0) {
                return 1;
            } else {
                return -3;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -9;
        }
    }

    public int escPrintBarCode(int barcode, String code) {
        // Defaults: width 2, height 162, degree 0.
        return escPrintBarCode(2, 162, 0, barcode, code);
    }

    /**
     * 打印二维码
     */
    public int escPrintQrCode(String code, int width, boolean sub_string) {
        try {
            // Unlike the other print wrappers, this catches any Exception, not just encoding
            // errors, and maps it to -9.
            int result = mPrinterAPI.printQRCode(code, width, sub_string);
            if (result == 0) {
                return 1;
            } else {
                return -3;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -9;
        }

    }

    public int escPrintText(String str) {
        return escPrintText(str, "", false);
    }

    public int escPrintText(String str, String charset, boolean feed) {
        try {
            // A zero result from printString maps to 1 and anything else to -3; the label* command
            // builders all return through here.
            int result = mPrinterAPI.printString(str, charset, feed);
            if (result == 0) {
                return 1;
            } else {
                return -3;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return -9;
        }
    }

    /**
     * 当前位置移动到下页开始位置
     */
    private void escFormFeed() {
        // Used by canvasPrinter after each copy.
        mPrinterAPI.feedToStartPos();
    }

    public int escPrintImage(Bitmap bmp) {
        try {
            int result = mPrinterAPI.printRasterBitmap(bmp);
            if (result == 0) {
                return 1;
            } else {
                return -3;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -9;
        }
    }

    /**
     * 按指定宽高打印标签图片
     *
     * @param width  宽度（点）
     * @param height 高度（点），大于480时不打印
     * @param offset 左边距偏移
     */
    public int escPrintLabel(Bitmap bitmap, int width, int height, int offset) {
        // Heights above 480 dots are rejected with -6 before any bitmap work.
        if (height > 480) {
            return -6;
        }
        // The image is drawn 16 dots smaller than the label in each dimension.
        int imageWidth = width - 16;
        int imageHeight = height - 16;
        try {
            Bitmap labelBitmap = CanvasUtils.bitmapReSize(bitmap, imageWidth, imageHeight);
            // Margin in dots, for example width 320 and offset 10 give 170, sent as low byte 170
            // and high byte 0; a margin of 300 would be sent as 44 and 1.
            int leftMargin = 480 - width + offset;
            // Nothing is sent unless init returns 0, otherwise -3; results of the later calls are
            // not checked.
            if (mPrinterAPI.init() == 0) {
                mPrinterAPI.setLeftMargin(leftMargin % 256, leftMargin / 256);
                mPrinterAPI.sendOrder(PrintImageUtils.parseBmpToByte(labelBitmap));
                mPrinterAPI.feedToStartPos();
                return 1;
            }
            return -3;
        } catch (Exception e) {
            e.printStackTrace();
            return -9;
        }
    }

    /**
     * 按宽度（mm）等比缩放打印标签图片
     */
    public int escPrintLabel(Bitmap bitmap, int width, int offset) {
        // Millimetres become dots at 8 per mm, and the height keeps the aspect ratio with integer
        // division: a 200x100 bitmap at 40 mm gives 320x160 dots. This runs outside any try, so a
        // zero-width bitmap throws ArithmeticException to the caller.
        int dotWidth = width * 8;
        return escPrintLabel(bitmap, dotWidth, bitmap.getHeight() * dotWidth / bitmap.getWidth(), offset);
    }

    /**
     * 设置指令类型
     *
     * @param index 0或1，其他值按0处理
     */
    public int setCmdType(int index) {
        byte[] initPrint = new byte[]{};
        // Values other than 0 and 1 are treated as 0, then shifted to the ASCII digits '0' or '1'.
        if (index != 0 && index != 1) {
            index = 0;
        }
        index += 0x30;

        byte byte1 = (byte) index;

        return writePrintByte(initPrint);
    }

    /**
     * 读取指令类型
     *
     * @return 2或3，数据不符时返回-5
     */
    public int getCmdType() {
        byte[] order = new byte[]{};
        byte[] read = new byte[4];
        // Expects a 4-byte reply; negative results (-3 send, -4 read) are passed through
        // unchanged.
        int result = writeToReadPrintByte(order, read);
        if (result < 0) {
            return result;
        }
        // A short read is treated as an unexpected reply.
        if (result != read.length) {
            return -5;
        }
        // Bytes 1 and 2 must be 0x53 and 0x43; byte 0 then picks the result: 0x45 gives 2 and 0x54
        // gives 3.
        if (read[1] != 0x53 || read[2] != 0x43) {
            return -5;
        }
        char type = (char) read[0];
        if (type == 0x45) {
            return 2;
        } else if (type == 0x54) {
            return 3;
        }
        return -5;
    }

    public void printGradient() {
        writePrintByte(new byte[]{});
    }

    public int writePrintByte(byte[] data) {
        // Maps a zero result to 1 and anything else to -3.
        int result = mPrinterAPI.sendOrder(data);
        if (result == 0) {
            return 1;
        } else {
            return -3;
        }
    }

    public int writeToReadPrintByte(byte[] in, byte[] out) {
        // Sends, then reads up to out.length bytes; it returns the number of bytes read, which can
        // be less than the buffer, so callers that check only for negative values may look at
        // unfilled zero bytes.
        int result = mPrinterAPI.sendOrder(in);
        if (result != 0) {
            return -3;
        }
        // A negative read result becomes -4; 1000 is passed as readIO's last argument.
        result = mPrinterAPI.readIO(out, 0, out.length, 1000);
        if (result < 0) {
            return -4;
        }
        return result;
    }

    /**
     * 盒子开盖状态
     */
    public int getBoxOpenState() {
        // request status
        byte[] data = new byte[]{};
        byte[] read = new byte[1];
        int length = writeToReadPrintByte(data, read);
        if (length < 0) {
            return length;
        }
        // Both bits of 0x12 must be set, or the reply is -5; a zero-byte read leaves read[0] at 0
        // and also gives -5.
        if ((read[0] & 0x12) != 0x12) {
            return -5;
        }
        // For example 0x16 has bit 0x04 set and gives 9, while 0x12 gives 8.
        if ((read[0] & 0x04) == 0x04) {
            return 9;
        }
        return 8;
    }

    /**
     * 获取缺纸状态
     */
    public int getLackPaperState() {
        byte[] order = new byte[]{};
        byte[] read = new byte[1];
        int result = writeToReadPrintByte(order, read);
        if (result < 0) {
            return result;
        }
        // Same 0x12 check as getBoxOpenState.
        if ((read[0] & 0x12) != 0x12) {
            return -5;
        }

        // Both bits of 0x60 must be set for 11: 0x72 gives 11, while 0x32, which has only 0x20,
        // gives 10.
        if ((read[0] & 0x60) == 0x60) {
            return 11;
        }
        return 10;
    }

    /**
     * 获取撕纸位置是否有票据
     */
    public int getTakePaperState() {
        byte[] order = new byte[]{};
        byte[] read = new byte[1];
        int result = writeToReadPrintByte(order, read);
        if (result < 0) {
            return result;
        }
        // Exact byte matches only; a zero-byte read leaves read[0] at 0 and therefore returns 5.
        if (read[0] == (byte) 0x00) {
            return 5;
        } else if (read[0] == (byte) 0x01) {
            return 4;
        }
        return -5;
    }

    /**
     * 获取黑标纸状态
     */
    public int getGapState() {
        byte[] order = new byte[]{};
        byte[] read = new byte[1];
        int result = writeToReadPrintByte(order, read);
        if (result < 0) {
            return result;
        }
        // Exact matches only: 0x12 gives 6, 0x16 gives 7, and any other byte gives -5.
        if (read[0] == (byte) 0x12) {
            return 6;
        } else if (read[0] == (byte) 0x16) {
            return 7;
        }
        return -5;
    }

    /**
     * TSC 浓度设置
     */
    public int labelSetDensity(int density) {
        // The density value is written without a range check.
        StringBuilder valueText = new StringBuilder();
        valueText.append("DENSITY ");
        valueText.append(density);
        valueText.append("\n");

        return escPrintText(valueText.toString());
    }

    public int labelCLS() {
        StringBuilder valueText = new StringBuilder();
        valueText.append("");

        return escPrintText(valueText.toString());
    }

    /**
     * Sent as one text write; for example ("40 mm", "30 mm", 1) gives "SIZE 40 mm, 30
     * mm\nDIRECTION 1\n". Sizes are inserted as given.
     */
    public int labelPageBegin(String size_w, String size_h, int mode) {
        StringBuilder valueText = new StringBuilder();
        valueText.append("SIZE ");
        valueText.append(size_w);
        valueText.append(", ");
        valueText.append(size_h);
        valueText.append("\n");

        valueText.append("DIRECTION ");
        // Direction values other than 0 and 1 become 0.
        if (mode != 0 && mode != 1) {
            mode = 0;
        }
        valueText.append(mode);
        valueText.append("\n");

        return escPrintText(valueText.toString());
    }

    public int labelSelfTest() {
        StringBuilder valueText = new StringBuilder();
        valueText.append("SELFTEST");
        valueText.append("\n");

        return escPrintText(valueText.toString());
    }

    public int labelDrawText(int x, int y, int font, int rotation, int x_m, int y_m, String value) {
        StringBuilder valueText = new StringBuilder();
        valueText.append("TEXT ");
        valueText.append(x);
        valueText.append(",");
        valueText.append(y);
        valueText.append(",\"");
        valueText.append(font);
        valueText.append("\",");
        // Rounds toward zero to a multiple of 90: 135 gives 90, 359 gives 270 and -100 gives -90.
        valueText.append(rotation / 90 * 90);
        valueText.append(",");
        // Multipliers outside 1-10 are reset to 1 independently for x and y.
        if (x_m < 1 || x_m > 10) {
            x_m = 1;
        }
        if (y_m < 1 || y_m > 10) {
            y_m = 1;
        }
        valueText.append(x_m);
        valueText.append(",");
        valueText.append(y_m);
        valueText.append(",\"");
        valueText.append(value);
        // This command ends with CR LF, while the other label commands end with LF only.
        valueText.append("\"\r\n");

        return escPrintText(valueText.toString());
    }

    public int labelDrawBarCode(int x, int y, String value, int code_width, int height, int setString, int rotation, int narrow_ratio, String unit) {
        // Every argument is written in the order given without range checks; only value and unit
        // are quoted.
        StringBuilder barcode = new StringBuilder();
        barcode.append("BARCODE ");
        barcode.append(x);
        barcode.append(",");
        barcode.append(y);
        barcode.append(",\"");
        barcode.append(value);
        barcode.append("\",");
        barcode.append(code_width);
        barcode.append(",");
        barcode.append(height);
        barcode.append(",");
        barcode.append(setString);
        barcode.append(",");
        barcode.append(rotation);
        barcode.append(",");
        barcode.append(narrow_ratio);
        barcode.append(",");
        barcode.append("\"");
        barcode.append(unit);
        barcode.append("\"");
        barcode.append("\n");
        return escPrintText(barcode.toString());
    }

    /**
     * TSC QRCODE 指令，内容放在引号内
     */
    public int labelDrawQRCode(int x, int y, String str, int grade, String nl, int model, String content) {
        // str and nl are inserted raw without quotes; only content is quoted.
        StringBuilder vsCommand = new StringBuilder();
        vsCommand.append("QRCODE ");
        vsCommand.append(x);
        vsCommand.append(",");
        vsCommand.append(y);
        vsCommand.append(",");
        vsCommand.append(str);
        vsCommand.append(",");
        vsCommand.append(grade);
        vsCommand.append(",");
        vsCommand.append(nl);
        vsCommand.append(",");
        vsCommand.append(model);
        vsCommand.append(",\"");
        vsCommand.append(content);
        vsCommand.append("\"\n");
        return escPrintText(vsCommand.toString());
    }

    /**
     * TSC QRCODE 指令，带旋转参数，内容放在引号内
     */
    public int labelDrawQRCode(int x, int y, String str, int grade, String nl, int model, String rotation, String content) {
        // Same as the other overload, but rotation is written as raw text before the quoted
        // content.
        StringBuilder vsCommand = new StringBuilder();
        vsCommand.append("QRCODE ");
        vsCommand.append(x);
        vsCommand.append(",");
        vsCommand.append(y);
        vsCommand.append(",");
        vsCommand.append(str);
        vsCommand.append(",");
        vsCommand.append(grade);
        vsCommand.append(",");
        vsCommand.append(nl);
        vsCommand.append(",");
        vsCommand.append(model);
        vsCommand.append(",");
        vsCommand.append(rotation);
        vsCommand.append(", \"");
        vsCommand.append(content);
        vsCommand.append("\"\n");
        return escPrintText(vsCommand.toString());
    }

    public int labelDrawBar(int x, int y, int width, int height) {
        StringBuilder valueText = new StringBuilder();
        valueText.append("BAR ");
        valueText.append(x);
        valueText.append(", ");
        valueText.append(y);
        valueText.append(", ");
        valueText.append(width);
        valueText.append(", ");
        valueText.append(height);
        valueText.append("\n");

        return escPrintText(valueText.toString());
    }

    public int labelDrawBox(int x, int y, int x_e, int y_e, int thickness) {
        StringBuilder valueText = new StringBuilder();
        valueText.append("BOX ");

        valueText.append(x);
        valueText.append(", ");
        valueText.append(y);
        valueText.append(", ");

        valueText.append(x_e);
        valueText.append(", ");
        valueText.append(y_e);
        valueText.append(", ");

        valueText.append(thickness);
        valueText.append("\n");

        return escPrintText(valueText.toString());
    }

    public int labelPagePrint(int copies) {
        StringBuilder valueText = new StringBuilder();
        valueText.append("PRINT ");

        // Copy counts outside 1-100 become 1, so 0 or 150 gives "PRINT 1, 1\n"; the second field
        // is fixed at 1.
        if (copies < 1 || copies > 100) {
            copies = 1;
        }
        valueText.append(copies);
        valueText.append(", ");
        valueText.append(1);
        valueText.append("\n");


        return escPrintText(valueText.toString());
    }

    /**
     * 先发送 BITMAP 指令头，再发送图像数据
     */
    public int labelDrawBitmap(int x, int y, int type, Bitmap image) {
        StringBuilder valueText = new StringBuilder();
        valueText.append("BITMAP ");

        valueText.append(x);
        valueText.append(", ");
        valueText.append(y);
        valueText.append(", ");

        // Bytes per row, rounded up: a 50-pixel-wide image gives 57 / 8 = 7, which matches the row
        // length parseBmpToTSCByte produces.
        int w = image.getWidth() + 7;
        w = w / 8;
        valueText.append(w);
        valueText.append(", ");
        valueText.append(image.getHeight());
        valueText.append(", ");

        valueText.append(type);
        valueText.append(", ");
        String info = valueText.toString();

        // The pixel data is built before the header is sent; the header's result is ignored, and
        // the return value reflects only the data write, which directly follows the header's
        // trailing ", ".
        byte[] data = parseBmpToTSCByte(image);
        escPrintText(info);

        return writePrintByte(data);
    }

    public int labelFromFeed(){
        StringBuilder valueText = new StringBuilder();
        valueText.append("FORMFEED");

        valueText.append("\n");

        return escPrintText( valueText.toString());
    }

    /**
     * 创建画布，单位为mm（乘以8换算成点）
     */
    public void canvasSize(int width, int height) {
        // Replaces any earlier layout, discarding views added to it; its size is given in
        // millimetres times 8 and passed through CanvasUtils.num.
        this.relativeLayout = new RelativeLayout(mContext);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CanvasUtils.num(width * 8), CanvasUtils.num(height * 8));
        relativeLayout.setLayoutParams(layoutParams);
        relativeLayout.setBackgroundColor(Color.parseColor(""));
        this.canvasWidth = width;
        this.canvasHeight = height;

        this.isCanvasStart = true;
    }

    /**
     * @param num 打印数量
     */
    public int canvasPrinter(int num) {
        return canvasPrinter(num, false, 0);
    }

    /**
     * @param num       打印数量
     * @param printType 打印模式
     */
    public int canvasPrinter(int num, int printType) {
        return canvasPrinter(num, false, printType);
    }

    /**
     * @param num 循环打印数量
     * @param rot 是否旋转
     */
    public int canvasPrinter(int num, boolean rot) {
        return canvasPrinter(num, rot, 0);
    }

    /**
     * 在后台线程中把画布打印 num 次
     *
     * @param num       循环打印数量
     * @param rot       是否旋转
     * @param printType 打印模式：1、2为不同的二值化方式，其他直接打印
     */
    public int canvasPrinter(final int num, boolean rot, final int printType) {
        // Codes: -6 if canvasSize was not called, -7 if nothing was added, -1 if init fails, and 0
        // once the print thread starts, which means printing has begun, not finished.
        int result = 0;
        if (this.isCanvasStart){
            if (this.relativeLayout.getChildCount() > 0) {
                Bitmap bitMap = CanvasUtils.view2Bitmap(this.relativeLayout);
                // Scales the rendered view to 8 dots per millimetre, for example a 50 x 30 mm
                // canvas becomes 400 x 240.
                bitMap = CanvasUtils.bitmapReSize(bitMap, this.canvasWidth * 8, this.canvasHeight * 8);
                final Bitmap bmp = CanvasUtils.rotateBitmap(rot, bitMap);
                result = mPrinterAPI.init();
                if (result == 0) {
                    Thread thread = new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // Each copy sets align mode 2, prints, feeds to the start position
                                // and waits one second; a num of 0 or less prints nothing but
                                // still returns 0.
                                for (int i = 0; i < num; i++) {
                                    mPrinterAPI.setAlignMode(2);
                                    // printType 1 thresholds with false and 2 with true; any other
                                    // value prints the bitmap unchanged.
                                    switch (printType) {
                                        case 1:
                                            mPrinterAPI.printRasterBitmap(CanvasUtils.threshold(bmp, false));
                                            break;
                                        case 2:
                                            mPrinterAPI.printRasterBitmap(CanvasUtils.threshold(bmp, true));
                                            break;
                                        default:
                                            mPrinterAPI.printRasterBitmap(bmp);
                                            break;
                                    }
                                    escFormFeed();
                                    SystemClock.sleep(1000);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    thread.start();
                    // Cleared before the thread finishes, so a new canvasSize call can replace
                    // relativeLayout while earlier copies are still printing from their captured
                    // bitmap.
                    this.isCanvasStart = false;
                    return 0;
                } else {
                    this.isCanvasStart = false;
                    return -1;
                }
            } else {
                this.isCanvasStart = false;
                return -7;
            }
        }else {
            this.isCanvasStart = false;
            return -6;
        }
    }

    /**
     * 在画布上添加文本，字号24，加粗
     */
    public void canvasText(String text, int x, int y) {
        // Uses size 24 and bold text.
        canvasText(text, 24.0F, Boolean.TRUE, x, y, 0);
    }

    /**
     * 在画布上添加文本，加粗
     */
    public void canvasText(String text, float textsize, int x, int y) {
        canvasText(text, textsize, Boolean.TRUE, x, y, 0);
    }

    /**
     * 在画布上添加文本
     *
     * @param rotation 0-3，乘以90度
     */
    public void canvasText(String text, float textsize, Boolean isBold, int x, int y, int rotation) {
        // Throws NullPointerException on addView if canvasSize has never been called, because
        // relativeLayout is still null.
        TextView tv = new TextView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = CanvasUtils.num(x);
        layoutParams.topMargin = CanvasUtils.num(y);
        tv.setLayoutParams(layoutParams);
        tv.setText(text);
        tv.getPaint().setFakeBoldText(isBold);
        // The size is cast to int before conversion, so 24.7 becomes 24.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, CanvasUtils.num((int) textsize));
        tv.setTextColor(Color.parseColor(""));
        // Rotation outside 0-3 falls back to 0.
        if (rotation >= 0 && rotation <= 3) {
            tv.setRotation(90 * rotation);
        } else {
            tv.setRotation(0);
        }

        this.relativeLayout.addView(tv);

    }

    /**
     * 按原尺寸在画布上添加bitmap
     */
    public void canvasBitmap(Bitmap bitmap, int x, int y) {
        canvasBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), x, y, 0);
    }

    /**
     * 按宽度等比缩放后在画布上添加bitmap
     */
    public void canvasBitmap(Bitmap bitmap, int width, int x, int y, int rotation) {
        // The height keeps the aspect ratio with integer division: a 200x100 bitmap at width 100
        // gives height 50.
        canvasBitmap(bitmap, width, bitmap.getHeight() * width / bitmap.getWidth(), x, y, rotation);
    }

    public void canvasBitmap(Bitmap bitmap, int width, int height, int x, int y, int rotation) {
        ImageView iv = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = CanvasUtils.num(x);
        layoutParams.topMargin = CanvasUtils.num(y);
        iv.setLayoutParams(layoutParams);
        // Unlike codeBitmap, the target size is passed through CanvasUtils.num before resizing.
        iv.setImageBitmap(CanvasUtils.bitmapReSize(bitmap, CanvasUtils.num(width), CanvasUtils.num(height)));
        if (rotation >= 0 && rotation <= 3) {
            iv.setRotation(90 * rotation);
        } else {
            iv.setRotation(0);
        }
        this.relativeLayout.addView(iv);
    }

    /**
     * 生成二维码并添加到画布
     */
    public void canvasQrCode(String data, int width, int x, int y, int rotation) {
        // If no QR bitmap is produced, nothing is added and no error is reported.
        Bitmap bitmap = CanvasUtils.createQrCode(data, CanvasUtils.num(width));//转成像素
        if (bitmap != null) {
            codeBitmap(bitmap, x, y, rotation);
        }
    }

    public void canvasBarCode(String data, BarcodeFormat format, int width, int height, int margin, int x, int y, int rotation) {
        // The width and height are converted through CanvasUtils.num, and margin is passed
        // unchanged; if no bitmap is produced, nothing is added.
        Bitmap bitmap = CanvasUtils.createBarCode(data, format, CanvasUtils.num(width), CanvasUtils.num(height), margin);//转成像素
        if (bitmap != null) {
            codeBitmap(bitmap, x, y, rotation);
        }
    }

    /**
     * 在画布上添加矩形色块
     */
    public void canvasBar(int x, int y, int width, int height) {
        View view = new View(mContext);
        // The size and position are converted the same way through CanvasUtils.num.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(CanvasUtils.num(width), CanvasUtils.num(height));
        layoutParams.leftMargin = CanvasUtils.num(x);
        layoutParams.topMargin = CanvasUtils.num(y);
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.parseColor(""));

        this.relativeLayout.addView(view);
    }

    public int setSwitchValue(int type, int mode, Boolean backoff) {
        return mPrinterAPI.setSwitchValue(type, mode, backoff);
    }

    public int getSwitch1Value() {
        return mPrinterAPI.getSwitch1Value();
    }

    public int getSwitch2Value() {
        return mPrinterAPI.getSwitch2Value();
    }
}
