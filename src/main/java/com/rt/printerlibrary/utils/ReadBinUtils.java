/*
 * Sends a whole file, read from the app's assets or from a path, to an RTPrinter a set number of
 * times, one write per timeout period, and reports progress to a listener. Both send methods load
 * shared fields and post timeoutTask. While writes remain, timeoutTask posts a send message; the
 * handler writes the data, and scheduleTimeout lowers the count and reposts timeoutTask after the
 * delay. At zero, progress and completion are reported. Apart from readDataStart, every callback
 * arrives through the handler.
 */
package com.rt.printerlibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rt.printerlibrary.printer.RTPrinter;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ReadBinUtils {
    private RTPrinter printer;

    private int timeoutMillis=10*1000;
    /**
     * Writes still to do: set from max, lowered before each progress report, and checked by
     * timeoutTask to choose between another write and completion.
     */
    private int retryCount=1;
    /**
     * These codes must match the handler's case labels, which switch on the literals 1 to 5.
     */
    private int msgSend=1;
    private int msgProgress=2;
    private int msgComplete=3;
    private int msgCancel=4;
    private int msgFail=5;

    byte[] data;

    private static ReadBinUtils sInstance;
    IReadBinListen listener;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // 发送
                    if (printer!=null){
                        writeAndScheduleTimeout();
                    }else {
                        listener.readDataFail();
                    }
                    break;
                case 2:
                    // 进度
                    listener.readDataProgress(retryCount);
                    break;
                case 3:
                    // 完成
                    listener.readDataComplete();
                    break;
                case 4:
                    // 取消
                    listener.readDataCancel();
                    break;
                case 5:
                    // 失败
                    listener.readDataFail();
                    break;
            }
        }
    };

    private Runnable timeoutTask=new Runnable() {
        @Override
        public void run() {
            // With max = 2 and timeout = 10, writes at about 0 s and 10 s drop the count to 1 and
            // then 0, and the run at about 20 s reports progress 0 and completion.
            if (retryCount>0){
                handler.sendEmptyMessage(msgSend);
            }else {
                handler.removeCallbacks(timeoutTask);
                handler.sendEmptyMessage(msgProgress);
                handler.sendEmptyMessage(msgComplete);
            }
        }
    };

    private ReadBinUtils(){
    }

    /**
     * Created on first call, which also builds the handler field, so that call's thread needs a
     * Looper.
     */
    public static ReadBinUtils getInstance(){
        if (sInstance==null){
            synchronized (ReadBinUtils.class){
                if (sInstance==null){
                    sInstance=new ReadBinUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Dropping the pending timeoutTask stops the repeat cycle before the cancel callback is sent.
     */
    public void cancelSendFile(){
        if (handler!=null){
            handler.removeCallbacks(timeoutTask);
            handler.sendEmptyMessage(msgCancel);
        }
    }

    public void sendDataToPrinter(Context context, String fileName, RTPrinter rtPrinter,int timeout, int max, IReadBinListen listener){
        // The handler reports a failure to the kept listener, so this call's listener is kept first.
        this.listener=listener;
        if (TextUtils.isEmpty(fileName)||listener==null||rtPrinter==null){
            this.notifyFail();
            return;
        }
        listener.readDataStart();
        data=this.readAsset(context,fileName);
        if (data==null){
            this.notifyFail();
            return;
        }
        this.printer=rtPrinter;
        this.listener=listener;
        // timeout is in seconds: 10 becomes 10 000 ms between writes.
        this.timeoutMillis=timeout*1000;
        // With max 0, the first run of timeoutTask writes nothing and reports completion at once.
        this.retryCount=max;
        if (handler!=null){
            // Removes a pending step left by an earlier transfer, so only this transfer's cycle
            // runs.
            handler.removeCallbacks(timeoutTask);
            handler.post(timeoutTask);
        }
    }

    public void sendFileToPrinter(String path,RTPrinter rtPrinter,int timeout,int max,IReadBinListen listener){
        this.listener=listener;
        if (TextUtils.isEmpty(path)||listener==null||rtPrinter==null){
            this.notifyFail();
            return;
        }
        listener.readDataStart();
        try {
            byte[] fileData=this.readFile(path);
            this.printer=rtPrinter;
            this.listener=listener;
            this.data=fileData;
            this.timeoutMillis=timeout*1000;
            this.retryCount=max;
            if (handler!=null){
                handler.removeCallbacks(timeoutTask);
                handler.post(timeoutTask);
            }
        } catch (IOException e) {
            // The other fields keep their previous values when the file cannot be read.
            this.notifyFail();
            e.printStackTrace();
        }
    }

    private void writeAndScheduleTimeout(){
        this.printer.writeMsg(data);
        scheduleTimeout();
    }

    private void scheduleTimeout(){
        // Because the count drops before the progress message, the first report after a write with
        // max = 3 shows 2.
        retryCount--;
        handler.sendEmptyMessage(msgProgress);
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask,timeoutMillis);
    }

    private byte[] readStream(InputStream inputStream) throws IOException{
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024*5];
        int n = 0;
        while ((n = inputStream.read(buffer)) != -1) {
            bout.write(buffer, 0, n);
        }
        bout.flush();
        return bout.toByteArray();
    }

    private byte[] readFile(String path) throws IOException{
        InputStream inputStream = new FileInputStream(path);
        byte[] buff = readStream(inputStream);
        inputStream.close();
        return buff;
    }

    private byte[] readAsset(Context context,String fileName){
        InputStream inputStream=null;
        // An asset that cannot be opened or read yields null.
        byte[] buff=null;
        try {
            inputStream = context.getResources().getAssets().open(fileName);
            buff = readStream(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buff;
    }

    private void notifyFail(){
        if (handler!=null){
            // Removing the pending timeoutTask keeps a later write or completion from following
            // the failure.
            handler.removeCallbacks(timeoutTask);
            handler.sendEmptyMessage(msgFail);
        }
    }

    public interface IReadBinListen{
        void readDataStart();
        void readDataProgress(int max);
        void readDataComplete();
        void readDataFail();
        void readDataCancel();
    }
}
