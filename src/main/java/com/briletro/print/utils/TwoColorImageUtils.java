/*
 * Packs a bitmap into a two-colour raster command: an eight-byte header followed by two bits per
 * pixel. The high bit marks a pixel whose gray level is below the threshold; the low bit marks
 * such a pixel whose red is at least the threshold while green and blue are at most 60.
 * parseBmpToByte stores its threshold in the shared static field, which px2Byte, redByte and
 * blueByte then read, so the last value passed stays in effect for later direct calls.
 */
package com.briletro.print.utils;

import android.graphics.Bitmap;
import android.util.Log;

public class TwoColorImageUtils {
	private static String TAG = "TwoColorImageUtils";
	// 设置的阈值
	private static int threshold = 200;

	/**
	 * RGB转换为灰度值
	 */
	private static int RGB2Gray(int r, int g, int b) {
		return (int) (0.299 * r + 0.587 * g + 0.114 * b);
	}

	public static byte blueByte(int color) {
		byte value = 0;

		int B = (color & 0xff);
		int R = (color & 0xff0000) >> 16;
		int G = (color & 0xff00) >> 8;
		if (B >= threshold) {
			if (R <= 60 && G <= 60) {
				value = 1;
			}
		}
		return value;
	}

	public static byte[] parseBmpToByte(Bitmap bmp, int transitionValue) {
		threshold = transitionValue;
		int height = bmp.getHeight();// 图像高度
		int k = 8;
		int length = ((bmp.getWidth() + 7) / 8) * 8;// 图像宽度
		int w = bmp.getWidth();// 图像宽度

		int newDataLen = w * height;
		// Rows are padded to a multiple of 8 pixels and each byte holds 4 pixels, so a row takes
		// length / 4 bytes; for example width 10 pads to 16 and uses 4 bytes per row, written low
		// byte first into header bytes 4 and 5, with the height in bytes 6 and 7.
		int lineWidth = (length / 8) * 2;
		byte newdata[] = new byte[8 + lineWidth * height];

		// 打印对应机器缺省数据
		newdata[0] = 0x1D;
		newdata[1] = 0x75;
		newdata[2] = 0x30;
		newdata[3] = 0x00;
		newdata[4] = (byte) (lineWidth % 256);
		newdata[5] = (byte) (lineWidth / 256);
		newdata[6] = (byte) (height % 256);
		newdata[7] = (byte) (height / 256);

		int[] pixels = new int[newDataLen];
		bmp.getPixels(pixels, 0, w, 0, 0, w, height);

		for (int q = 0; q < height; q++) {
			for (int p = 0; p < length; p = p + 4) {
				int temp = 0;
				for (int m = 0; m < 4; m++) {
					int index = q * w + p;
					if ((p + m) < w) {
						byte b = px2Byte(pixels[index + m]);
						// Pixel m of a group sets bit 7 - 2m when dark and bit 6 - 2m when redByte
						// also passes; padding pixels past the width stay 0.
						temp |= b << (7 - m * 2);
						if (b > 0) {
							b = redByte(pixels[index + m]);
							temp |= b << (7 - m * 2 - 1);
						}
					}
				}
				newdata[k++] = (byte) temp;
			}
		}
		Log.d(TAG, "k: " + k);
		return newdata;
	}

	public static byte px2Byte(int color) {
		int gray = 0;
		int blue = (color & 0xff); // B
		int red = ((color >> 16) & 0xFF); // R
		int green = (color >> 8) & 0xFF; // G
		gray = RGB2Gray(red, green, blue);
		int v = 0;
		if (gray < threshold) {// 设置的阈值
			v = 1;
		}
		return (byte) v;
	}

	public static byte redByte(int color) {
		byte value = 0;

		int B = (color & 0xff);
		int R = (color & 0xff0000) >> 16;
		int G = (color & 0xff00) >> 8;
		if (R >= threshold) {
			if (G <= 60 && B <= 60) {
				value = 1;
			}
		}
		return value;
	}

	public static byte[] parseBmpToByte(Bitmap bmp) {
		return parseBmpToByte(bmp, 200);
	}
}
