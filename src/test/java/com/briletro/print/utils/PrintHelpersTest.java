/*
 * Checks the exact byte and text output of the printing helpers: Code 128 encoding, column layout,
 * raster conversion and canvas drawing. Because the expected values are exact, the worked strings
 * below also pin down the padding and wrapping rules.
 */
package com.briletro.print.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintHelpersTest {
    private static byte[] b(int... v) {
        byte[] out = new byte[v.length];
        for (int i = 0; i < v.length; i++) out[i] = (byte) v[i];
        return out;
    }

    @Test
    public void barCode128SwitchesSubsetsAndPacksDigits() {
        // With subset "c", the letters stay in subset B ({B) and the digits switch to subset C
        // ({C), which packs "12" into the single byte 12. The length 7 counts {B A B {C 12 and
        // leaves out the trailing 0x0A.
        assertArrayEquals(b(0x1D, 0x6B, 0x49, 7, 0x7B, 0x42, 'A', 'B', 0x7B, 0x43, 12, 0x0A),
                BarCode128Utils.gainBarCode128("AB12", "c"));
        // With "B", all three characters stay in subset B, so the length is 5.
        assertArrayEquals(b(0x1D, 0x6B, 0x49, 5, 0x7B, 0x42, 'N', 'o', '1', 0x0A),
                BarCode128Utils.gainBarCode128("No1", "B"));
    }

    @Test
    public void columnsAreAlignedAndOverflowWraps() {
        // Aligns 0, 1 and 2 mean left, centre and right: "Tea" gets 7 trailing spaces in width 10,
        // "2" gets 1 space before and 2 after in width 4, and "9.50" gets 4 spaces before in width
        // 8.
        assertEquals("Tea        2      9.50\n",
                PrinterCommodityUtils.printColumnsText(false, new String[]{"Tea", "2", "9.50"},
                        new int[]{10, 4, 8}, new int[]{0, 1, 2}));
        // Text too long for its column wraps onto a second line: "KL" is centred there with 4
        // spaces on each side, and the other column is filled with spaces.
        assertEquals("ABCDEFGHIJ  1\n    KL       \n",
                PrinterCommodityUtils.printColumnsText(false, new String[]{"ABCDEFGHIJKL", "1"},
                        new int[]{10, 3}, new int[]{1, 2}));
        // Here the widths act as weights: 1:2 of 48 characters gives columns of 16 and 32.
        assertEquals("a" + " ".repeat(15) + "b" + " ".repeat(31) + "\n",
                PrinterCommodityUtils.printColumnsString(true, new String[]{"a", "b"},
                        new int[]{1, 2}, new int[]{0, 0}));
        assertEquals("\u4e2d\u4e2d x\n\u4e2d\u4e2d  \n",
                PrinterCommodityUtils.printColumnsText(true, new String[]{"\u4e2d\u4e2d\u4e2d\u4e2d", "x"},
                        new int[]{5, 1}, new int[]{0, 0}));
        assertEquals("\u0100\u0100ab\nc \n", PrinterCommodityUtils.printColumnsText(true,
                new String[]{"\u0100\u0100abc"}, new int[]{2}, new int[]{0}));
        // Layouts that cannot be made come back as strings: "-2" for these weights and for a width
        // of 33, and "-1" when widths and aligns differ in length.
        assertEquals("-2", PrinterCommodityUtils.printColumnsString(true, new String[]{"a", "b"},
                new int[]{30, 30}, new int[]{0, 0}));
        assertEquals(3, PrinterCommodityUtils.byteNum("A\u4e2d"));
        assertEquals("-2", PrinterCommodityUtils.printColumnsText(false, new String[]{"a"},
                new int[]{33}, new int[]{0}));
        assertEquals("-1", PrinterCommodityUtils.printColumnsText(true, new String[]{"a"},
                new int[]{1, 2}, new int[]{0}));
    }

    @Test
    public void twoColorRasterMarksDarkAndRedDots() {
        Bitmap bmp = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        bmp.setPixel(0, 0, Color.RED);
        bmp.setPixel(1, 0, Color.BLACK);
        assertArrayEquals(b(0x1D, 0x75, 0x30, 0, 2, 0, 1, 0, 0xE0, 0),
                TwoColorImageUtils.parseBmpToByte(bmp));
    }

    @Test
    public void monoRasterKeepsItsOwnThresholdAfterATwoColorPrint() {
        Bitmap grey = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        grey.eraseColor(Color.rgb(96, 96, 96));
        // The two-colour conversion with threshold 60 runs first, yet the mono conversion
        // afterwards still prints the grey-96 dot as black, 0x80, so the two-colour threshold does
        // not carry over.
        TwoColorImageUtils.parseBmpToByte(grey, 60);
        assertArrayEquals(b(0x1D, 0x76, 0x30, 0, 1, 0, 1, 0, 0x80), PrintImageUtils.parseBmpToByte(grey));
    }

    @Test
    public void canvasResizesThresholdsAndDrawsCodes() {
        Bitmap gray = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
        gray.eraseColor(Color.rgb(100, 100, 100));
        gray.setPixel(3, 1, Color.rgb(200, 200, 200));
        Bitmap resized = CanvasUtils.bitmapReSize(gray, 8, 4);
        assertEquals(8, resized.getWidth());
        assertEquals(4, resized.getHeight());
        // threshold turns the grey-100 dots black and the grey-200 dot white.
        Bitmap bw = CanvasUtils.threshold(gray, false);
        assertEquals(Color.BLACK, bw.getPixel(0, 0));
        assertEquals(Color.WHITE, bw.getPixel(3, 1));
        Bitmap qr = CanvasUtils.createQrCode("hi", 42);
        assertEquals(42, qr.getWidth());
        // The corner pixel of the QR bitmap is black, so the code is drawn with no white margin.
        assertEquals(Color.BLACK, qr.getPixel(0, 0));
        // Empty text gives null instead of a bitmap.
        assertNull(CanvasUtils.createQrCode("", 42));
        assertEquals(60, CanvasUtils.num(3));
    }
}
