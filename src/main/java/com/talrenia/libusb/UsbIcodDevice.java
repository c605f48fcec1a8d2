package com.talrenia.libusb;

import java.io.Serializable;

/**
 * 当前连接的USB设备信息
 */
public abstract class UsbIcodDevice implements Serializable {
}
