/*
 * Produces and transforms Android bitmaps for printing. It resizes and rotates them, captures a
 * View as a bitmap, reduces an image to pure black and white with optional error-diffusion
 * dithering, and renders QR codes and barcodes through ZXing's MultiFormatWriter. The methods are
 * independent static helpers with no shared state. The bitmap methods leave their input bitmap
 * unchanged; view2Bitmap changes the view's drawing-cache flags only for the capture, but may
 * measure and lay out the view. The two encoders return null when ZXing rejects the content or
 * size, so callers must check for null.
 */
package com.briletro.print.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;

public class CanvasUtils {
	/**
	 * 图片尺寸进行放大、缩小
	 * 
	 * @param originalImage
	 * @param newWidth
	 * @param newHeight
	 * @return
	 */
	public static Bitmap bitmapReSize(Bitmap originalImage, int newWidth,
			int newHeight) {

		int width = originalImage.getWidth();
		int height = originalImage.getHeight();

		// Scale factors are target over source on each axis, so the aspect ratio can change; for
		// example a 200x100 image resized to 100x100 gives 0.5 horizontally and 1.0 vertically,
		// and filter false below means no smoothing is applied while scaling.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(originalImage, 0, 0, width,
				height, matrix, false);

		return resizedBitmap;
	}

	/**
	 * 二值化处理（黑白处理）
	 * 
	 * @param bitmap
	 * @param algorithm true: 使用误差扩散抖动
	 * @return
	 */
	public static Bitmap threshold(Bitmap bitmap, boolean algorithm) {
		int height = bitmap.getHeight();
		Bitmap bmpGray = null;
		// The image is first drawn through a colour matrix with saturation 0, which makes red,
		// green and blue equal, so reading only the red channel below gives the gray level.
		bmpGray = Bitmap.createBitmap(bitmap.getWidth(), height, bitmap.getConfig());
		Canvas c = new Canvas(bmpGray);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter colorMatrixFilter = new ColorMatrixColorFilter(
				cm);
		paint.setColorFilter(colorMatrixFilter);
		c.drawBitmap(bitmap, 0, 0, paint);
		
		int width = bmpGray.getWidth();
		height = bmpGray.getHeight();
		int p, pix[] = new int[width * height];
		bmpGray.getPixels(pix, 0, width, 0, 0, width, height);
		int gray[] = new int[width * height];
		int pos;

		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				pos = j * width + i;
				p = pix[pos];
				gray[pos] = (p & 0xff0000) >> 16;
			}
		}
		// A pixel becomes white when its gray level, including any error already pushed onto it,
		// is at least 128, and black otherwise; the gray level minus the chosen 0 or 255 is the
		// error to spread.
		int limit = 128;
		int value;
		int error;
		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				pos = j * width + i;
				p = gray[pos];
				value = p >= limit ? 0xff : 0x00;
				pix[pos] = (value << 16) | (value << 8) | (value << 0) | (0xff000000);
				error = ((p - value));
				// With dithering, the error goes only to pixels not yet visited, with integer
				// division: a gray of 100 becomes black with error 100, adding 43 to the right, 18
				// below-left, 31 below and 6 below-right. In the last column only the pixel below
				// gets a share, in the last row only the right one, and the bottom-right pixel
				// spreads nothing.
				if (algorithm) {
					// [X]	7
					// 3	5	1
					// (1/16)
					if ((i < width - 1) && (j < height - 1)) {
						gray[pos + 1] = gray[pos + 1] + ((error * 7) / 16);
						if (i > 0) {
							gray[pos + width - 1] = gray[pos + width - 1] + ((error * 3) / 16);
						}
						gray[pos + width] = gray[pos + width] + ((error * 5) / 16);
						gray[pos + width + 1] = gray[pos + width + 1] + (error / 16);
					} else if ((i == width - 1) && (j < height - 1)) {
						gray[pos + width] = gray[pos + width] + ((error * 5) / 16);
					} else if ((i < width - 1) && (j == height - 1)) {
						gray[pos + 1] = gray[pos + 1] + ((error * 7) / 16);
					}
				}
			}
		}

		// The result is a second bitmap with the grayscale copy's config, filled with opaque pure
		// black or white pixels.
		bmpGray = Bitmap.createBitmap(width, height, bmpGray.getConfig());
		bmpGray.setPixels(pix, 0, width, 0, 0, width, height);
		return (bmpGray);
	}

	/**
	 * Convert the view to a bitmap.
	 * 
	 * @param view
	 * @return
	 */
	public static Bitmap view2Bitmap(View view) {
		if (view == null) {
			return null;
		}

		// The view's own cache flags are saved here and restored before returning, so enabling the
		// cache for the capture does not leave those flags changed.
		boolean drawingCacheEnabled = view.isDrawingCacheEnabled();
		boolean willNotCacheDrawing = view.willNotCacheDrawing();

		view.setDrawingCacheEnabled(true);// Allows you to start or stop cache
		view.setWillNotCacheDrawing(false);

		Bitmap drawingCache = view.getDrawingCache();// 重绘cache
		Bitmap bitmap = null;
		if (null != drawingCache && !drawingCache.isRecycled()) {
			// The cache bitmap belongs to the view and can be rebuilt or recycled later, so a
			// bitmap created from it is returned instead of the cache object.
			bitmap = Bitmap.createBitmap(drawingCache);
		} else {
			// When no usable cache exists, the view is measured with UNSPECIFIED specs so it takes
			// its natural content size, then laid out at the origin before the cache is built.
			view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			view.buildDrawingCache();
			Bitmap cacheBmp = view.getDrawingCache();
			if (null != cacheBmp && !cacheBmp.isRecycled()) {
				bitmap = Bitmap.createBitmap(cacheBmp);
			} else {
				// As a last resort the view draws itself onto an RGB_565 bitmap of its measured
				// size, which has no alpha channel, so transparent areas do not stay transparent;
				// a measured width or height of zero makes createBitmap throw here.
				bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.RGB_565);
				Canvas c = new Canvas(bitmap);
				view.draw(c);
			}
		}

		view.setWillNotCacheDrawing(willNotCacheDrawing);
		view.setDrawingCacheEnabled(drawingCacheEnabled);

		return bitmap;
	}

	/**
	 * Bitmap rotation
	 * 
	 * @param flag
	 *            true: rotate by 180 degrees; false: no rotation
	 * @param bmp
	 *            source bitmap
	 * @return
	 */
	public static Bitmap rotateBitmap(boolean flag, Bitmap bmp) {
		Matrix matrix = new Matrix();
		// A 180-degree turn keeps width and height the same; with flag false the rotation is 0
		// degrees, so the content is unchanged.
		matrix.postRotate(flag ? 180 : 0);

		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
				bmp.getHeight(), matrix, true);
	}
	
	/**
	 * Generate a two-dimensional code with error correction level H
	 * 
	 * @param QRstring
	 *            The code content
	 * @param size
	 *            width and height of the code
	 * @return QRbmp The code, or null if encoding fails
	 */
	public static Bitmap createQrCode(String QRstring, int size) {
		MultiFormatWriter mfw = new MultiFormatWriter();
		BitMatrix bm;
		Bitmap bmp = null;
		int w, h = 0;
        HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets non-ASCII content be encoded, level H spends the most modules on error
        // correction, and MARGIN 0 removes the quiet zone around the symbol.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");//Set the character set to UTF-8 format
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
		hints.put(EncodeHintType.MARGIN, 0);
		
		try {
			// The size is read from the matrix rather than from size, since the encoder may produce a
			// different size.
			bm = mfw.encode(QRstring, BarcodeFormat.QR_CODE, size, size, hints);
			w = bm.getWidth();
			h = bm.getHeight();
			//The following loop creates a bitmap
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				int offset = y * w;
				for (int x = 0; x < w; x++) {
					pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}

			bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bmp.setPixels(pixels, 0, w, 0, 0, w, h);
		} catch (WriterException | IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		return bmp;
	}
	
	/**
	 * Parametric barcode generation
	 * @param barString
	 * @param barcodeFormat
	 * @param w
	 * @param h
	 * @param showString 1: text above the barcode; 2: text below the barcode; other: barcode only
	 * @return
	 */
	public static Bitmap createBarCode(String barString, BarcodeFormat barcodeFormat, int w, int h, int showString){
		try{
			// The height is split into sevenths: with text, the bars take four of them and the
			// text uses max as its unit, so h = 70 gives max 10 and bars 40 pixels tall; any
			// remainder of h / 7 is left blank.
			int max = h/7;
	        HashMap<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.MARGIN, 0);
			int codeHeight = h;
			if(showString == 1 || showString == 2){
				codeHeight = max*4;// leave room for the text
			}
			BitMatrix bitMatrix = new MultiFormatWriter().encode(barString, barcodeFormat, w, codeHeight, hints);

			int width = bitMatrix.getWidth();
			
			Bitmap bitmap = null;
			if(showString == 1){
				//The following for loop is to create a bitmap
				int height = bitMatrix.getHeight();
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					int offset = y * width;
					for (int x = 0; x < width; x++) {
						pixels[offset + x] = bitMatrix.get(x, y)? Color.BLACK: Color.WHITE;
					}
				}
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				// The new bitmap starts fully transparent, so the space around the bars and the
				// text is transparent, not white.
				Bitmap newBitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(newBitmap);
				// The bars fill from y = 3*max down to the bottom. After the translate to
				// (width/2, max), the centred text of size 2*max has its baseline at y = 2*max.
				// With h = 70 the bars span 30 to 70 and the baseline is at 20.
				canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, max*3, width, max*3+height), null);
				Paint p = new Paint();
				p.setColor(Color.BLACK);
				p.setFilterBitmap(true);
				p.setTextSize(max*2); 
				canvas.translate(width/2, max);  
				p.setTextAlign(Paint.Align.CENTER);  
				canvas.drawText(barString, 0, barString.length(), 0, max, p);  
				bitmap = newBitmap;
			}else if(showString == 2){
				int height = bitMatrix.getHeight();
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					int offset = y * width;
					for (int x = 0; x < width; x++) {
						pixels[offset + x] = bitMatrix.get(x, y)? Color.BLACK: Color.WHITE;
					}
				}
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
				Bitmap newBitmap = Bitmap.createBitmap(width, h, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(newBitmap);
				// The bars stay at the top, and the text baseline lands at 2*max + height in
				// bitmap coordinates; with h = 70 and a 40-pixel bar matrix, the bars span 0 to 40
				// and the baseline is at 60.
				canvas.drawBitmap(bitmap, new Rect(0, 0, width, height), new Rect(0, 0, width, height), null);
				Paint p = new Paint();
				p.setColor(Color.BLACK);
				p.setFilterBitmap(true);
				p.setTextSize(max*2); 
				canvas.translate(width/2, max);  
				p.setTextAlign(Paint.Align.CENTER);  
				canvas.drawText(barString, 0, barString.length(), 0, max+height, p);  
				bitmap = newBitmap;
			}else{
				// Any other showString value keeps the bars at the full requested height h, with
				// no text.
				int height = bitMatrix.getHeight();
				int[] pixels = new int[width * height];
				for (int y = 0; y < height; y++) {
					int offset = y * width;
					for (int x = 0; x < width; x++) {
						pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK
								: Color.WHITE;
					}
				}
				bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			}
			
			return bitmap;
		}catch (Exception e){
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Scales the given value by 20.
	 * @param num
	 * @return
	 */
	public static int num(int num){
		// For example num(3) returns 60; there is no overflow check, so values beyond
		// Integer.MAX_VALUE / 20 wrap around.
		return num*20;
	}
}
