/*
 * Exercises BluetoothUtils' pairing helpers on a Robolectric BluetoothDevice, changing the
 * shadow's state between calls to check that each helper follows it. The results come from the
 * device methods the helpers reach: bonding, cancelling, removing, connection state and PIN. Only
 * setPin catches a null device and returns false; createBond lets the NullPointerException
 * through.
 */
package com.briletro.print.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
public class BluetoothUtilsTest {
    @Test
    public void pairsThroughHiddenDeviceMethods() {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:AA:BB");
        ShadowBluetoothDevice shadow = shadowOf(device);
        // Until the shadow allows bonding, createBond returns false.
        assertFalse(BluetoothUtils.createBond(device));
        shadow.setCreatedBond(true);
        assertTrue(BluetoothUtils.createBond(device));
        assertEquals(BluetoothDevice.BOND_BONDED, device.getBondState());
        // Only a bonding in progress can be cancelled.
        assertFalse(BluetoothUtils.cancelBondProcess(device));
        shadow.setBondState(BluetoothDevice.BOND_BONDING);
        assertTrue(BluetoothUtils.cancelBondProcess(device));
        assertEquals(BluetoothDevice.BOND_NONE, device.getBondState());
        // removeBond succeeds once; with no bond left, the second call returns false.
        assertTrue(BluetoothUtils.removeBond(device));
        assertFalse(BluetoothUtils.removeBond(device));
        assertFalse(BluetoothUtils.isConnected(device));
        shadow.setConnected(true);
        assertTrue(BluetoothUtils.isConnected(device));
        // setPin returns true, and the shadow stores the PIN as the bytes of "1234".
        assertTrue(BluetoothUtils.setPin(device, "1234"));
        assertArrayEquals("1234".getBytes(), shadow.getPin());
        // API 35's BluetoothDevice has no cancelPairingUserInput: the lookup fails, giving false.
        assertFalse(BluetoothUtils.cancelPairingUserInput(device));
    }

    @Test
    public void nullDeviceThrowsExceptFromSetPin() {
        assertThrows(NullPointerException.class, () -> BluetoothUtils.createBond(null));
        assertFalse(BluetoothUtils.setPin(null, "1234"));
    }
}
