/*
 * Prints one receipt bitmap with connection and status checks and reduces the outcome to one
 * result code. printOrder first makes sure a connection exists, trying USB up to three times, then
 * reads the status byte. It prints and cuts only when bit 0x08 is set, then reads status again and
 * maps it to 100 or a -3xx code. A status without 0x08 before printing maps to a -2xx code, and an
 * IOException while printing leaves -401.
 */
package com.briletro.print.escpos;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.briletro.print.io.USBAPI;

import java.io.IOException;

/**
 * @apiNote 回执打印</p>
 * 1.未连接时自动连接USB打印机</p>
 * 2.打印前后检查状态</p>
 * 错误码规则</p>
 * 100 打印完成</p>
 * -101 连接失败</p>
 * -201 ~ -299 打印前状态异常</p>
 * -301 ~ -399 打印后状态异常</p>
 * -401 打印异常,打印终止</p>
 */

public class OrderPrinterAPI {
    private volatile Context mContext = null;
    /**
     * Instance field taken from PrinterAPI.getInstance() at construction.
     */
    private volatile PrinterAPI mPrinterAPI = PrinterAPI.getInstance();
    private static volatile OrderPrinterAPI mOrderPrinterAPI = null;

    /**
     * The context is kept from the first call only.
     */
    public static OrderPrinterAPI getInstance(Context context) {
        if (mOrderPrinterAPI == null) {
            synchronized (OrderPrinterAPI.class) {
                if (mOrderPrinterAPI == null) {
                    mOrderPrinterAPI = new OrderPrinterAPI(context);
                }
            }
        }
        return mOrderPrinterAPI;
    }

    private OrderPrinterAPI(Context context) {
        mContext = context;
    }

    private Boolean isConnect() {
        if (mPrinterAPI.isConnect()) {
            return true;
        } else {
            // Up to three USB attempts, waiting 500, 1000 and 1500 ms after each failure, so a
            // full failure takes about 3 seconds; after a success it waits 100 ms.
            for (int i = 1; i <= 3; i++) {
                if (mPrinterAPI.connect(new USBAPI(mContext)) == 0) {
                    SystemClock.sleep(100);
                    return true;
                }
                SystemClock.sleep(500 * i);
            }
        }
        return false;
    }

    /**
     * @return state 状态字节
     * @apiNote 最多读取3次，第3位置位时立即返回
     */
    private int getState() {
        int state = -1;
        // Reads status at most three times, keeping only the low byte, and sleeps one second after
        // every read, including the last, so it takes 1 to 3 seconds; the last value read is
        // returned.
        for (int i = 1; i <= 3; i++) {
            state = mPrinterAPI.getStatusByControl();
            state &= 0xff;
            SystemClock.sleep(1000);
            if ((state & 0x08) > 0) {
                break;
            }
        }
        return state;
    }

    /**
     * @return code 打印前状态对应的错误码
     */
    private int getPrePrintCode(int state) {
        // Checked in priority order, so 0xA0 gives -201; with none of 0x80, 0x20, 0x04 or 0x02
        // set, the result is -299.
        int code = -299;
        if ((state & 0x80) > 0) {
            code = -201;
        } else if ((state & 0x20) > 0) {
            code = -202;
        } else if ((state & 0x04) > 0) {
            code = -203;
        } else if ((state & 0x02) > 0) {
            code = -204;
        }

        return code;
    }

    /**
     * @return code 打印后状态对应的结果码
     */
    private int getPostPrintCode(int state) {
        int code = -399;
        // Bit 0x08 wins over the error bits, so 0x88 gives 100, while 0x24 gives -302.
        if ((state & 0x08) > 0) {
            code = 100;
        } else if ((state & 0x80) > 0) {
            code = -301;
        } else if ((state & 0x20) > 0) {
            code = -302;
        } else if ((state & 0x04) > 0) {
            code = -303;
        } else if ((state & 0x02) > 0) {
            code = -304;
        }

        return code;
    }

    /**
     * @return code 结果码
     * @apiNote 打印回执图片并切纸
     */
    public int printOrder(final Bitmap bitmap) {
        int code = -401;
        int state;
        if (isConnect()) {
            state = getState();
            if ((state & 0x08) > 0) {
                try {
                    mPrinterAPI.init();
                    mPrinterAPI.printRasterBitmap(bitmap);
                    // Waits 500 ms after cutting before reading status again.
                    mPrinterAPI.cutPaper((byte) 0x42, 0x00);
                    SystemClock.sleep(500);
                    state = getState();
                    code = getPostPrintCode(state);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                code = getPrePrintCode(state);
            }
        } else {
            code = -101;
        }

        return code;
    }
}
