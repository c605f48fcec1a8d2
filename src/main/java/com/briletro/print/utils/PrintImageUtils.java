/*
 * Converts an ARGB bitmap to a GS v 0 command in one pass. Each pixel's luminance is compared with
 * a fixed threshold, and dark pixels set bits in a zero-filled buffer, so padding bits past the
 * width stay white. Alpha is ignored, so a fully transparent black pixel prints as a dot.
 */
package com.briletro.print.utils;

import android.graphics.Bitmap;

/**
 * Turns a bitmap into the ESC/POS raster bit image command GS v 0.
 */
public class PrintImageUtils {
    /** Gray levels below this print as dots (the default threshold of TwoColorImageUtils). */
    private static final int THRESHOLD = 200;

    /**
     * GS v 0 m xL xH yL yH d1...dk: one bit per pixel, a set bit prints a dot, the leftmost pixel
     * in the high bit. Rows are padded with white to whole bytes; a 10 x 2 bitmap gives x = 2
     * bytes per row, y = 2 rows, 8 + 4 bytes in all.
     */
    public static byte[] parseBmpToByte(Bitmap bmp) {
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int rowBytes = (w + 7) / 8;
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);

        byte[] data = new byte[8 + rowBytes * h];
        data[0] = 0x1D;
        data[1] = 0x76;
        data[2] = 0x30;
        data[3] = 0x00;
        data[4] = (byte) (rowBytes % 256);
        data[5] = (byte) (rowBytes / 256);
        data[6] = (byte) (h % 256);
        data[7] = (byte) (h / 256);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = pixels[y * w + x];
                // Luma weights on the red, green and blue bytes: pure red 0xFF0000 gives 76, which
                // prints, while white lands well above 200 and does not.
                int gray = (int) (0.299 * ((c >> 16) & 0xFF) + 0.587 * ((c >> 8) & 0xFF) + 0.114 * (c & 0xFF));
                if (gray < THRESHOLD) {
                    data[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        return data;
    }
}
