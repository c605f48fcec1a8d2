/*
 * Holds a BleDevice and turns its Bluetooth device into "name|address" text.
 */
package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

import ble.BleDevice;

public class BleConfigBean {
    public BleDevice bleDevice;

    public BleConfigBean(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // bleDevice must be non-null here, because it is dereferenced without a check.
        BluetoothDevice bluetoothDevice = this.bleDevice.device;
        String address = null;
        // With no BluetoothDevice, StringBuilder appends "null" for both parts, giving
        // "null|null".
        sb.append(bluetoothDevice != null ? bluetoothDevice.getName() : null);
        sb.append("|");
        BluetoothDevice device = this.bleDevice.device;
        if (device != null) {
            address = device.getAddress();
        }
        sb.append(address);
        return sb.toString();
    }
}
