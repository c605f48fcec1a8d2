/*
 * Checks the text of two printer config beans: the serial-port default prints its path and baud
 * rate, while a bare serial bean's toString throws.
 */
package com.rt.printerlibrary.bean;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import ble.BleDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfigBeanTest {
    @Test
    public void serialPortDefaultConfigText() {
        assertEquals("/dev/ttyMT1-115200 ", new SerialPortConfigBean().getDefaultConfig().toString());
        assertThrows(NullPointerException.class, () -> new SerialPortConfigBean().toString());
    }

    @Test
    public void bleConfigTextNamesDevice() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        shadowOf(device).setName("RT-BLE");
        BleDevice ble = new BleDevice();
        BleConfigBean bean = new BleConfigBean(ble);
        assertEquals("null|null", bean.toString());
        // The bean reads through the BleDevice at each toString, so a device set after
        // construction shows up; with none set, both parts print null.
        ble.device = device;
        assertEquals("RT-BLE|00:11:22:33:AA:BB", bean.toString());
    }
}
