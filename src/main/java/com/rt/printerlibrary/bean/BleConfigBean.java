package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

import ble.BleDevice;

public class BleConfigBean {
    public BleDevice bleDevice;

    public BleConfigBean(BleDevice bleDevice) {
        this.bleDevice = bleDevice;
    }

    /**
     * With no Bluetooth device, both parts print as "null", giving "null|null". A null bleDevice
     * throws NullPointerException.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        BluetoothDevice bluetoothDevice = this.bleDevice.device;
        String str = null;
        sb.append(bluetoothDevice != null ? bluetoothDevice.getName() : null);
        sb.append("|");
        BluetoothDevice bluetoothDevice2 = this.bleDevice.device;
        if (bluetoothDevice2 != null) {
            str = bluetoothDevice2.getAddress();
        }
        sb.append(str);
        return sb.toString();
    }
}
