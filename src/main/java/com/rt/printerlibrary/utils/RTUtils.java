/*
 * Static helpers with no shared state: writing bytes or text to device storage, reading the app's
 * version name, recompressing a bitmap toward a size limit, and showing a progress dialog that
 * closes itself after a delay. Failures are printed and swallowed rather than thrown.
 */
package com.rt.printerlibrary.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RTUtils {
    /**
     * Writes to the external storage root and deletes any existing file of that name first; any
     * failure is printed and the method returns normally.
     */
    public static void createFileWithByte(byte[] bytes,String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (fos!=null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos!=null){
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns an empty string when the package manager cannot find the calling app's own package.
     */
    public static String getVersionName(Context context){
        PackageManager packageManager=context.getPackageManager();
        try {
            PackageInfo packageInfo=packageManager.getPackageInfo(context.getPackageName(),0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Encodes at JPEG quality 100, then re-encodes at 90, 80 and so on down to 10 while the size
     * in whole kilobytes exceeds kb. Integer division means 52 000 bytes counts as 50 KB and
     * passes for kb = 50. If quality 10 is still too large, that result is decoded anyway.
     */
    public static Bitmap compressImage(Bitmap image,int kb) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 90;
        while ( baos.toByteArray().length / 1024>kb && options > 0) {	//循环判断如果压缩后图片是否大于kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        return BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
    }

    /**
     * Uses the external storage root when it is mounted, otherwise the download cache directory,
     * and appends .txt to the name. The content is encoded with the platform default charset and
     * replaces any earlier content.
     */
    public static void saveFile(String content,String fileName) {
        String filePath = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            filePath = Environment.getExternalStorageDirectory().toString()
                    + File.separator + fileName + ".txt";
        } else {
            filePath = Environment.getDownloadCacheDirectory().toString()
                    + File.separator + fileName + ".txt";
        }
        try {
            File file = new File(filePath);
            if (!file.exists()) {
                File dir = new File(file.getParent());
                dir.mkdirs();
                file.createNewFile();
            }
            try (FileOutputStream outStream = new FileOutputStream(file)) {
                outStream.write(content.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
     * one. The dialog is dismissed after timeoutMillis whatever happens meanwhile.
     */
    public static void showProgress(Context context,String msg,long timeoutMillis){
        final ProgressDialog dialog=new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
        dialog.setMessage(msg);
        dialog.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },timeoutMillis);
    }
}
