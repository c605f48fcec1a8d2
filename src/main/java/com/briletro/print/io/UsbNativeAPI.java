package com.briletro.print.io;

import android.annotation.SuppressLint;
import android.os.Process;

import com.talrenia.libusb.UsbIcodDevice;
import com.talrenia.libusb.UsbNative;
import com.briletro.print.log.Logger;

public class UsbNativeAPI implements InterfaceAPI {
	private static final int MAXSIZE = 10 * 1024;
	private UsbNative mUsbNative;
	private UsbConnection mUsbConnection;

	/**
	 * The handle starts at -1, so isOpen reports closed until find succeeds.
	 */
	public UsbNativeAPI() {
		mUsbNative = new UsbNative();
		mUsbNative.deviceHandle = -1;
		mUsbConnection = new UsbConnection(mUsbNative);
	}

	@Override
	public Boolean isOpen() {
		if (null != mUsbNative) {
			// Only a handle of 1 or more counts as found, and the connection's isOpen returns 0
			// when it is open.
			if ((mUsbNative.deviceHandle - 1) >= 0) {
				if (mUsbConnection.isOpen() == 0) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int openDevice() {
		if (isOpen()){
			return 0;
		}
		// find returns the device handle, or -1 when no device is found.
		int state = mUsbConnection.find();
		if (state == -1) {
			Logger.e(" usb find fail");
			// On failure the handle goes back to -1, so isOpen reports false and a later call finds again.
			mUsbNative.deviceHandle = -1;
			return -1;
		}
		mUsbNative.deviceHandle = state;
		// Before open the device is handed to this app's user alone, and the path index is the
		// handle minus one.
		String path = mUsbNative.permissionPath(state - 1);
		UsbTerminal.exec(1,
				"chown -R " + Process.myUid() + " " + path + " && chmod -R u+rw " + path);
		state = mUsbConnection.open();
		Logger.i(" usb open  " + state);
		if (0 != state) {
			Logger.e(" UsbNativeAPI open fail " + state);
			mUsbNative.deviceHandle = -1;
			return -1;
		}

		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public int writeBuffer(byte[] data, int offset, int length, int timeOut) {
		if (!isOpen()){
			Logger.i("device not connect");
			return -1;
		}
		mUsbConnection.setOption(timeOut, 1000);
		// Here length is the end position, not a count: offset 2 and length 10 send the 8 bytes
		// data[2..9].
		if (offset > length) {
			return -2;
		}
		int all = length - offset;
		int transfer = 0;
		int write = 0;
		int needsize = 0;
		byte[] outdata = null;
		// send in chunks of at most MAXSIZE bytes
		while (all - write > 0) {
			// A last partial chunk gets its own array of exactly that size, because write sends
			// outdata.length bytes. For example, 25600 bytes go out as 10240, 10240 and 5120.
			if (all - write < MAXSIZE) {
				needsize = all - write;
				outdata = new byte[needsize];
			} else {
				needsize = MAXSIZE;
				if (outdata == null) {
					outdata = new byte[MAXSIZE];
				}
			}
			System.arraycopy(data, offset + write, outdata, 0, needsize);
			write += needsize;
			int state = mUsbConnection.write(outdata, outdata.length);
			Logger.i("write size " + state);
			// Any negative result aborts with -1, and the count already sent is not returned.
			if (state < 0) {// negative numbers returned if failed
				Logger.e("error code: " + state);
				return -1;
			} else {
				transfer += state;
			}
		}
		if (transfer == all) {
			Logger.i("transfered size " + transfer);
		} else {
			Logger.e("transfered size" + transfer + " all size" + all);
		}
		// This can be less than the requested size, and only the log shows the difference.
		return transfer;
	}

	@SuppressLint("NewApi")
	@Override
	public int readBuffer(byte[] buffer, int offset, int length, int timeOut) {
		if (!isOpen()){
			Logger.i("device not connect");
			return -1;
		}
		// The caller's timeout goes in the second position here, and in the first position in
		// writeBuffer.
		mUsbConnection.setOption(1000, timeOut);
		// The driver reads to the start of the array it is given, so a read at an offset goes
		// through a copy.
		byte[] data = offset == 0 ? buffer : new byte[length];
		int size = mUsbConnection.read(data, length);
		if (data != buffer && size > 0) {
			System.arraycopy(data, 0, buffer, offset, size);
		}
		if (size == length) {
			Logger.i("usb read data" + size);
		}
		return size;
	}

	@Override
	public int closeDevice() {
		if (mUsbConnection.close() == 0) {
			// The handle goes back to -1, so isOpen reports closed and openDevice can open again.
			mUsbNative.deviceHandle = -1;
			return 0;
		}

		return -1;
	}

	public String getProductName() {
		return mUsbConnection.getProductName();
	}

	@Override
	public void clear() {

	}

	public UsbIcodDevice getUsbIcodDevice() {
		UsbIcodDevice device = mUsbConnection.getUsbIcodDevice();
		return null;
	}

	public int getStateByControl() {
		byte[] ret = new byte[1];
		int state = mUsbConnection.getStatus(ret);
		// The status byte is sign-extended, so values from 0x80 up come back negative. A result of
		// 0 or less returns the call's own code.
		if (state > 0) {
			return ret[0];
		}
		return state;
	}

}
