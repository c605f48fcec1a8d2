/*
 * Wraps BluetoothDevice pairing and connection calls. Each method looks up a method by name on the
 * device's runtime class through reflection, invokes it on that same device and unboxes its
 * Boolean result. In the first five methods, a missing method, denied access or an exception
 * thrown inside the invoked method is printed, logged through Logger and turned into false, so
 * false can mean either a real result or a failed call. A null device or a null result still
 * throws NullPointerException there, because only reflection exceptions are caught. setPin differs
 * in how it looks up the method and in catching every Exception.
 */
package com.briletro.print.utils;

import android.bluetooth.BluetoothDevice;

import com.briletro.print.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 蓝牙工具类
 * 
 *
 */
public class BluetoothUtils {
	/**
	 * 取消配对过程
	 * return true成功或false失败
	 * */
	public static boolean cancelBondProcess(BluetoothDevice device) {
		try {
			Class<? extends BluetoothDevice> deviceClass = device.getClass();
			// getMethod finds only public methods, inherited ones included, and here only a
			// no-argument one; if no such method matches, the NoSuchMethodException path returns
			// false.
			Method method = deviceClass.getMethod("cancelBondProcess");
			Boolean returnValue = (Boolean) method.invoke(device);
			return returnValue.booleanValue();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} 
		
		return false;
	}
	
	/**
	 * 取消用户输入
	 * return true成功或false失败
	 * */
	public static boolean cancelPairingUserInput(BluetoothDevice device) {
		try {
			Class<? extends BluetoothDevice> deviceClass = device.getClass();
			Method method = deviceClass.getMethod("cancelPairingUserInput");
			Boolean returnValue = (Boolean) method.invoke(device);
			return returnValue.booleanValue();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} 
		
		return false;
	}
	
	/**
	 * 与设备配对
	 * return true成功或false失败
	 * */
	public static boolean createBond(BluetoothDevice device) {
		try {
			Class<? extends BluetoothDevice> deviceClass = device.getClass();
			Method method = deviceClass.getMethod("createBond");
			Boolean returnValue = (Boolean) method.invoke(device);
			return returnValue.booleanValue();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
		
		return false;
	}

	/**
	 * 检查设备是否已连接
	 * */
	public static boolean isConnected(BluetoothDevice device)  {
		try {
			Class<? extends BluetoothDevice> deviceClass = device.getClass();
			Method method = deviceClass.getMethod("isConnected");
			// The false returned on any failure cannot be told apart from a device that is simply
			// not connected.
			Boolean returnValue = (Boolean) method.invoke(device);
			return returnValue.booleanValue();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} 

		return false;
	}
	
	/**
	 * 移除设备配对
	 * return true成功或false失败
	 * */
	public static boolean removeBond(BluetoothDevice device) {
		try {
			Class<? extends BluetoothDevice> deviceClass = device.getClass();
			Method method = deviceClass.getMethod("removeBond");
			Boolean returnValue = (Boolean) method.invoke(device);
			return returnValue.booleanValue();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		} 
		
		return false;
	}
	
	/**
	 * 与设备配对参数设置为配对码
	 * return true成功或false失败
	 * */
	public static boolean setPin(BluetoothDevice device,String pin) {
		try {
			Class<?> deviceClass = device.getClass();
			// Unlike getMethod in the other methods, getDeclaredMethod also finds non-public
			// methods, but only those declared on the runtime class itself, not inherited ones;
			// the parameter list must be exactly one byte[].
			Method method = deviceClass.getDeclaredMethod("setPin", byte[].class);
			// The PIN string is encoded with the platform default charset before it is passed as
			// the byte[] argument.
			Boolean returnValue = (Boolean) method.invoke(device, pin.getBytes());
			return returnValue.booleanValue();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
