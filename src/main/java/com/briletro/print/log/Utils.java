/*
 * Stateless formatting and checking helpers, plus one process-wide timestamp that threads share
 * for naming the log file.
 */
package com.briletro.print.log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;

/**
 * Helpers for Logger and DiskLogStrategy.
 */
public final class Utils {
    /** Time that names the current log file (0 = none chosen yet). */
    private static volatile long lastTime = 0;

    private Utils() {
    }

    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            // Throws without a message, so only the stack trace shows which value was null.
            throw new NullPointerException();
        }
        return obj;
    }

    public static long getLastTime() {
        return lastTime;
    }

    public static void setLastTime(long time) {
        lastTime = time;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // printStackTrace also writes causes and suppressed exceptions, so the text holds the
        // whole chain.
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /** Text of any object; arrays show their elements, e.g. [1, 2]. */
    public static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        if (!object.getClass().isArray()) {
            return object.toString();
        }
        // deepToString handles every array type when wrapped in an Object[].
        String text = Arrays.deepToString(new Object[]{object});
        // Strips the wrapper array's brackets: an int[] of 1, 2 gives "[[1, 2]]" and then "[1,
        // 2]".
        return text.substring(1, text.length() - 1);
    }

    /** Upper-case hex bytes separated by spaces, e.g. "1B 40". */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // A space goes before every byte but the first, so there is no trailing space.
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // The mask keeps negative bytes to two digits: (byte) 0xFF prints FF, not FFFFFFFF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
