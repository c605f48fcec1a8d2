/*
 * Runs one shell command per call and blocks until it exits. With su, the command is written to
 * the shell's stdin followed by exit, so su ends after it; otherwise sh -c takes the command as a
 * single argument. Nonzero exits and exceptions are logged and swallowed, so the caller cannot
 * tell success from failure.
 */
package com.briletro.print.io;

import com.briletro.print.log.Logger;

/**
 * Runs shell commands for the USB driver.
 */
public class UsbTerminal {
    /**
     * Type 1 runs the command as root through su, the way SerialPort does; any other type runs it
     * with sh. Waits for the command to end; a failure is only logged.
     */
    public static void exec(int type, String command) {
        try {
            Process process;
            if (type == 1) {
                process = Runtime.getRuntime().exec("su");
                process.getOutputStream().write((command + "\nexit\n").getBytes());
                // Closing stdin signals end of input once the command and exit are written.
                process.getOutputStream().close();
            } else {
                process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            }
            int exit = process.waitFor();
            if (exit != 0) {
                Logger.e("exec fail " + exit + ": ", command);
            }
        } catch (Exception e) {
            Logger.e(e, "exec fail: ", command);
        }
    }
}
