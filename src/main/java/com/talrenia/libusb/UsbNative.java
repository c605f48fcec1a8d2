/*
 * Declares the JNI entry points for a USB device: finding it by vendor and product id, opening,
 * closing, checking whether it is online or open, setting options, and reading and writing byte
 * buffers. Every body is native, and most calls take a timeout in milliseconds; device details
 * come back as a UsbIcodDevice.
 */
package com.talrenia.libusb;

/**
 * 本地函数库
 */
public class UsbNative {
    public int deviceHandle;

    /**
     * 查找设备
     */
    public native int devFind(int vendorId, int productId);

    /**
     * Takes a caller-supplied byte buffer alongside an int result; unlike the other timed calls,
     * the name of its timeout parameter gives no unit.
     */
    public native int getStateByControl(int timeout, byte[] buffer);

    /**
     * 获取当前连接的设备信息
     */
    public native UsbIcodDevice getConnectedDesc(int deviceHandle);

    /**
     * 获取设备名称
     */
    public native byte[] getProductName(int timeoutInMillis);

    /**
     * 获取设备对应的文件路径
     */
    public native String permissionPath(int timeoutInMillis);

    /**
     * 设置设备
     */
    public native void devSetOption(int timeoutInMillis, int optType, int optValue);

    /**
     * 打开USB设备
     */
    public native int devOpen(int timeoutInMillis);

    /**
     * 关闭USB设备
     */
    public native int devClose(int timeoutInMillis);

    /**
     * 检测USB设备是否已经连接
     */
    public native int devIsOnline(int timeoutInMillis);

    /**
     * 检测USB设备是否已经打开
     */
    public native int devIsOpen(int timeoutInMillis);

    /**
     * 读取USB数据
     *
     * @param buf 接收数据的缓冲区
     */
    public native int devRead(int timeoutInMillis, byte[] buf, int count);

    /**
     * 从USB写数据
     *
     * @param buffer 需要写入的数据
     */
    public native int devWrite(int timeoutInMillis, byte[] buffer, int count);

}
