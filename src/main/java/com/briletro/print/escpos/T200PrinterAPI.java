package com.briletro.print.escpos;

import android.content.Context;
import android.os.SystemClock;

import com.briletro.print.io.InterfaceAPI;
import com.briletro.print.log.Utils;

import java.util.Arrays;

public class T200PrinterAPI {
	private volatile static T200PrinterAPI mT200PrinterAPI;
	private volatile static PrinterAPI mPrinterAPI;
	private volatile Context mContext;


	private T200PrinterAPI(Context context) {
		mPrinterAPI = PrinterAPI.getInstance();
		mContext = context;
	}


	public static T200PrinterAPI getInstance(Context context) {
		if (mT200PrinterAPI == null) {
			synchronized (T200PrinterAPI.class) {
				if (mT200PrinterAPI == null) {
					mT200PrinterAPI = new T200PrinterAPI(context);
				}
			}
		}
		return mT200PrinterAPI;
	}


	private byte[] createCmd(byte[] order, byte addr) {
		byte[] instruction = new byte[order.length + 7];
		int index = 0;
		instruction[index] = 0x21;
		index++;
		instruction[index] = addr;
		index++;
		instruction[index] = (byte) 0xff;
		index++;
		instruction[index] = 0x20;
		index++;
		instruction[index] = (byte) order.length;
		index++;
		for (byte c : order) {
			instruction[index] = c;
			index++;
		}
		instruction[index] = getCheckSum(instruction);
		index++;
		instruction[index] = 0x16;
		return instruction;
	}

	private byte getCheckSum(byte[] instruct) {
		int sum = 0;
		int index;
		for (index = 0; index < (instruct.length - 2); index++) {
			sum += 0xff & instruct[index];
		}
		return (byte) (sum & 0xff);
	}
	
	/**
	 *  
	 * @param status
	 * @return Return value details:<br/>
	 * <table border="1px">
	 * <tr><td>-11</td><td>Head mechanism is open</td></tr>
	 * <tr><td>-12</td><td>Paper roll absent</td></tr>
	 * <tr><td>-13</td><td>Paper supply fault</td></tr>
	 * <tr><td>-14</td><td>Remove paper supply</td></tr>
	 * <tr><td>-15</td><td>Flip detected</td></tr>
	 * <tr><td>-16</td><td>Paper cutting fault</td></tr>
	 * <tr><td>-17</td><td>Abnormal output</td></tr>
	 * <tr><td>-18</td><td>Motor micro-steps fault</td></tr>
	 * </table>
	 */
	private int checkStatus(byte[] status) {
		if ((status[1] & 0x01) == 1)
			return -11;
		else if ((status[1] & 0x10) == 16)
			return -12;
		else if ((status[1] & 0x20) == 32)
			return -13;
		else if ((status[1] & 0x40) == 64)
			return -14;
		else if ((status[1] & 0x80) == 128)
			return -15;
		if ((status[2] & 0x20) == 32)
			return -16;
		else if ((status[2] & 0x40) == 64)
			return -17;
		else if ((status[2] & 0x80) == 128)
			return -18;

		return 0;
	}

	private int issueTicket_1(byte addr, byte chn) {
		SystemClock.sleep(100);

		// write to port
		byte[] write = createCmd(new byte[]{0x1d, 0x56, 0x42, chn}, addr);
		byte[] read = new byte[7];

		Arrays.fill(read, (byte) 0);

		int ret = writeToReadPrintByte(write, read);
		if (ret < 0)
			return ret;

		if (read[1] == 0x55 && read[2] == 0x05 && read[3] == 0x32) {
			return -19;
		}
		return issueTicket_2(addr, chn);
	}

	private int issueTicket_2(byte addr, byte chn) {
		SystemClock.sleep(100);

		// write to port
		byte[] write = createCmd(new byte[]{}, addr);
		byte[] read = new byte[11];
		Arrays.fill(read, (byte) 0);

		int ret = writeToReadPrintByte(write, read);
		if (ret < 0)
			return ret;

		if (read[6] == 0x55 && read[7] == 0x04 && read[8] == 0x35) {
			switch (read[9]) {
			case 0x32:
				return issueTicket_1(addr, chn);
			case 0x33:
				return issueTicket_2(addr, chn);
			case 0x34:
				return issueTicket_3(addr, chn);
			}
		}
		return issueTicket_3(addr, chn);
	}

	private int issueTicket_3(byte addr, byte chn) {
		SystemClock.sleep(100);

		// write to port
		byte[] write = createCmd(new byte[]{}, addr);
		byte[] read = new byte[11];
		Arrays.fill(read, (byte) 0);

		int ret = writeToReadPrintByte(write, read);
		if (ret < 0)
			return ret;

		if (read[6] == 0x55 && read[7] == 0x04) {
			if (read[8] == 0x33) {
				// poll for up to ten seconds while the printer reports busy
				long start = System.currentTimeMillis();
				long end = start;
				while (end - start < 10000) {
					if (writeToReadPrintByte(write, read) > 0) {
						if (read[8] != 0x33) {
							break;
						}
						uSleep(100);
					}

					end = System.currentTimeMillis();
				}
				if (read[8] == 0x33)
					return -99;
			}

			if (read[8] == 0x34 && read[9] == 0x20) {
				return 0;
			} else if (read[8] == 0x34 && read[9] == 0x51) {
				int stat = checkStatus(read);
				if (stat == 0)
					return -99;
				else
					return stat;
			}
			if (read[8] == 0x35) {
				switch (read[9]) {
				case 0x32:
					return issueTicket_1(addr, chn);
				case 0x33:
					return issueTicket_2(addr, chn);
				case 0x34:
					return issueTicket_3(addr, chn);
				}
			}
		}
		return 0;
	}
	
	public static void uSleep(int millis) {
		try {
			int hundreds = millis / 100;
			int rest = millis % 100;
			for (int i = 0; i < hundreds; i++) {
				Thread.sleep(100);
			}
			Thread.sleep(rest);
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}
	
	public void clear() {
		mPrinterAPI.clear();
	}
	
	public synchronized int disconnect() {
		return mPrinterAPI.disconnect();
	}
	
	/**
	 * Heartbeat cycle.
	 * 
	 * @param addr
	 * @return Execution result<br/>
	 * <table border="1px">
	 * <tr><td>value > 0</td><td>Success</td></tr>
	 * <tr><td>-3</td><td>Write failed</td></tr>
	 * </table>
	 */
	public int dropLeafBeating(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		return writePrintByte(write);
	}
	
	/**
	 * Get printer serial number 
	 * @param addr
	 * @return String
	 */
	public String getPrinterSerial(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		byte[] read = new byte[11];

		if (writeToReadPrintByte(write, read) < 0) {
			return "ERROR!!";
		}

		return new String(read);
	}
	
	/**
	 * Get printer model
	 * @param addr
	 * @return String
	 */
	public String getPrinterType(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		byte[] read = new byte[11];
		
		if (writeToReadPrintByte(write, read) < 0) {
			return "ERROR!!";
		}
		
		return new String(read);
	}
	
	/**
	 * Get firmware version
	 * @param addr
	 * @return String
	 */
	public String getPrinterVersion(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		byte[] read = new byte[11];
		
		if (writeToReadPrintByte(write, read) < 0) {
			return "ERROR!!";
		}
		
		return new String(read);
	}
	
	/**
	 * Get ticket setting
	 * @param addr
	 * @return Execution result<br/>
	 * <table border="1px">
	 * <tr><td>value >= 0</td><td>Ticket setting</td></tr>
	 * <tr><td>-3</td><td>Write failed</td></tr>
	 * <tr><td>-4</td><td>Read failed</td></tr>
	 * </table>
	 */
	public int getTicketType(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		byte[] read = new byte[1];
		
		int ret = writeToReadPrintByte(write, read);
		if (ret < 0)
			return ret;
		
		return read[0];
	}

	
	/**
	 * Add address.
	 * @param addr
	 * @return always an empty string
	 */
	public String setAddress(byte addr) {
		return "";
	}
	
	/**
	 * Print initialization.
	 * @param addr
	 * @return Execution result<br/>
	 * <table border="1px">
	 * <tr><td>value > 0</td><td>Success</td></tr>
	 * <tr><td>-3</td><td>Write failed</td></tr>
	 * </table>
	 */
	public int initPrinter(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		return writePrintByte(write);
	}
	
	public synchronized Boolean isConnect() {
		return mPrinterAPI.isConnect();
	}
	
	/**
	 * Printer issuing.
	 * @param addr
	 * @return Execution result<br/>
	 * <table border="1px">
	 * <tr><td>0</td><td>Successful</td></tr>
	 * <tr><td>-3</td><td>Write failed</td></tr>
	 * <tr><td>-4</td><td>Read failed</td></tr>
	 * </table>
	 */
	public int issueTicket(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		byte[] write2 = createCmd(new byte[]{}, addr);
		byte[] read = new byte[11];

		int ret = writeToReadPrintByte(write, read);
		if (ret < 0)
			return ret;

		int stat = checkStatus(read);
		byte chn = (byte) (read[2] & 0x0f);

		if (stat != 0)
			return stat;
		
		if (read[6] == 0x55 && read[7] == 0x04 && read[8] == 0x35) {
			switch (read[9]) {
			case 0x32:
				return issueTicket_1(addr, chn);
			case 0x33:
				return issueTicket_2(addr, chn);
			case 0x34:
				return issueTicket_3(addr, chn);
			}
		}

		Arrays.fill(read, (byte) 0);

		SystemClock.sleep(100);
		ret = writeToReadPrintByte(write2, read);
		if (ret < 0)
			return ret;

		if (read[6] == 0x55 && read[7] == 0x04 && read[8] == 0x35) {
			switch (read[9]) {
			case 0x32:
				return issueTicket_1(addr, chn);
			case 0x33:
				return issueTicket_2(addr, chn);
			case 0x34:
				return issueTicket_3(addr, chn);
			}
		}
		return issueTicket_1(addr, chn);
	}

	/**
	 * Printing label
	 * @param cutType 
	 * @param addr
	 * @return String
	 */
	public String printLabel(byte cutType, byte addr) {
		byte[] write = createCmd(new byte[] { 0x1d, 0x56, 0x42, cutType },
				addr);
		byte[] read = new byte[11];

		int ret = writeToReadPrintByte(write, read);

		StringBuffer res = new StringBuffer("");
		res.append(ret);
		res.append("\n");
		res.append("send: ").append(Utils.bytesToHexString(write)).append("\n");
		res.append("read: ").append(Utils.bytesToHexString(read));
		return res.toString();
	}
	
	/**
	 * Get printer status.
	 * @param addr
	 * @return Execution result<br/>
	 * <table border="1px">
	 * <tr><td>0</td><td>No fault</td></tr>
	 * <tr><td>-11 to -18</td><td>Reason for failure</td></tr>
	 * <tr><td>-3</td><td>Write failed</td></tr>
	 * <tr><td>-4</td><td>Read failed</td></tr>
	 * </table>
	 */
	public int queryStatus(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		byte[] read = new byte[11];
		
		int ret = writeToReadPrintByte(write, read);
		if (ret < 0)
			return ret;
		
		return checkStatus(read);
	}
	
	/**
	 * Restart printer
	 * @param addr
	 * @return Execution result<br/>
	 * <table border="1px">
	 * <tr><td>value > 0</td><td>Success</td></tr>
	 * <tr><td>-3</td><td>Write failed</td></tr>
	 * </table>
	 */
	public int restartPrinter(byte addr) {
		byte[] write = createCmd(new byte[]{}, addr);
		return writePrintByte(write);
	}
	
	/**
	 * Retreat
	 * @param addr
	 * @param distance
	 * @return Execution result<br/>
	 * <table border="1px">
	 * <tr><td>value > 0</td><td>Success</td></tr>
	 * <tr><td>-3</td><td>Write failed</td></tr>
	 * </table>
	 */
	public int retreat(byte addr, int distance) {
		byte[] write = createCmd(new byte[]{0x1b, 0x4b ,(byte) distance}, addr);
		return writePrintByte(write);
	}
	

	
	/**
	 * Ticket setting
	 * @param ticketType
	 * @param addr
	 * @return Execution result<br/>
	 * <table border="1px">
	 * <tr><td>value >= 0</td><td>Return value</td></tr>
	 * <tr><td>-3</td><td>Write failed</td></tr>
	 * <tr><td>-4</td><td>Read failed</td></tr>
	 * </table>
	 */
	public int setTicketType(byte ticketType, byte addr) {
		byte[] write = createCmd(new byte[] { 0x1b, 0x3c ,ticketType}, addr);
		byte[] read = new byte[2];
		
		int ret = writeToReadPrintByte(write, read);
		if (ret < 0)
			return ret;
		
		return (read[0] & 0xff) + (read[1] & 0xff) * 256;
	}
	
	/**
	 * Connect
	 * @param api
	 * @return result of the underlying printer connection
	 */
	public synchronized int connect(InterfaceAPI api) {
		return mPrinterAPI.connect(api);
	}

	public int writePrintByte(byte[] write) {
		int ret = 0;
		ret = mPrinterAPI.sendOrder(write);
		if (ret == 0)
			ret = 1;
		else
			ret = -3;
		
		return ret;
	}
	
	public int writeToReadPrintByte(byte[] write, byte[] read) {
		int ret = 0;
		ret = mPrinterAPI.sendOrder(write);
		if (ret != 0)
			return -3;

		// If read failed, we will cycle a couple of times
		SystemClock.sleep(200);
		for (int i = 1; i <= 3; i++) {
			ret = mPrinterAPI.readIO(read, 0, read.length, 1000);
			if (ret > 0)
				return ret;

			SystemClock.sleep(100 * i);
		}

		return -4;
	}
}
