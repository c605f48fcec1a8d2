/*
 * Opens a serial device file through native code and exposes it for reading and writing. The
 * constructor tries to obtain read and write access through su when it is missing, and sets
 * hasPermission to false only when that attempt throws. open then checks permission and readSize,
 * calls native_open, stores the returned descriptor and wraps it in a FileInputStream. read,
 * write2 and close act only while fileDescriptor is not negative, so calls must follow construct,
 * open, use, close.
 */
package com.talrenia.serial;

import android.util.Log;

import com.briletro.print.log.Logger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.lang.reflect.Field;

public class SerialPort {
    public final String path;
    public final int baudRate;
    public final int flags;
    public FileInputStream inputStream;
    public boolean hasPermission = true;

    static {
        // Loaded when the class is initialised, so the native methods resolve before any
        // constructor or open call.
        System.loadLibrary("serialport");
    }

    public SerialPort(File device, int baudRate, int flags) {
        // If the device file is not readable and writable, su is asked to hand it to this app's
        // user and give that user read and write.
        if (!device.canRead() || !device.canWrite()) {
            try {
                // 通过 su 给设备文件授予读写权限
                Process process = Runtime.getRuntime().exec("su");
                // The quoted path is used in both commands; joining them with && means chmod runs
                // only if chown succeeded, and the trailing exit ends the root shell so waitFor
                // can return.
                String quoted = shellQuote(device.getAbsolutePath());
                String cmd = "chown " + android.os.Process.myUid() + " " + quoted
                        + " && chmod u+rw " + quoted + "\n" + "exit\n";
                process.getOutputStream().write(cmd.getBytes());
                // The stream is buffered: without a flush su never gets the command and waitFor blocks.
                process.getOutputStream().flush();
                if (process.waitFor() == 0 && device.canRead()) {
                    device.canWrite();
                }
            } catch (Exception e) {
                e.printStackTrace();
                hasPermission = false;
            }
        }
        // Stored whether or not the permission change worked; native_open later receives this
        // absolute path.
        path = device.getAbsolutePath();
        this.baudRate = baudRate;
        this.flags = flags;
    }

    /**
     * Wraps the value in single quotes and turns each ' into '\'' so the shell sees one word with
     * no expansion; for example a'b becomes 'a'\''b'.
     */
    private static String shellQuote(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Returns the native result, or -1 without touching buffer when the port is closed.
     */
    public final int read(byte[] buffer, int len) {
        if (isOpen()) return native_read_array(buffer, len);
        else return -1;
    }

    public final int write2(byte[] buffer, int len) {
        if (isOpen()) return native_write_array(buffer, len);
        else return -1;
    }

    /**
     * -1 means closed; open sets it from native_open, and close sets it back.
     */
    public int fileDescriptor = -1;

    public final boolean open(int readSize) {
        if (!hasPermission) {
            Log.i("SerialPort", "open: 没有权限读取");
            return false;
        }
        // readSize is passed to native code and must not be negative.
        if (readSize < 0) {
            Logger.e("open 参数不对 readSize", readSize);
            return false;
        }
        fileDescriptor = native_open(path, baudRate, flags, readSize);
        // On a negative result fileDescriptor stays negative, so isOpen reports closed.
        if (fileDescriptor < 0) {
            Log.i("SerialPort", "open: 打开失败");
            return false;
        }
        try {
            // 通过反射把本地打开的句柄包装成输入流
            FileDescriptor descriptor = new FileDescriptor();
            // FileDescriptor has no public way to set a raw int, so reflection writes its private
            // descriptor field; inputStream then reads the same descriptor that native_read_array
            // uses.
            Field field = descriptor.getClass().getDeclaredField("descriptor");
            field.setAccessible(true);
            field.setInt(descriptor, fileDescriptor);
            inputStream = new FileInputStream(descriptor);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Logger.i("创建 fileInputStream 失败");
            return false;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return true;
    }

    private native int native_write_array(byte[] bytes, int len);


    private native int native_read_array(byte[] bytes, int len);

    private native int native_open(String device, int baudRate, int flags, int readSize);

    private native void native_close();

    public final void close() {
        if (isOpen()) {
            native_close();
            // Resetting makes read, write2 and a second close return early; inputStream is not
            // closed or cleared here.
            fileDescriptor = -1;
        }
    }

    public final boolean isOpen() {
        // Logs every time it finds the port closed, including when called from read and write2.
        if (fileDescriptor < 0) {
            Log.i("SerialPort", "close: 串口未打开");
            return false;
        }
        return true;
    }

}
