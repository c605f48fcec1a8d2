/*
 * A mutable holder; device stays null until something assigns it.
 */
package ble;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth LE printer.
 */
public class BleDevice {
    public BluetoothDevice device;
}
