/*
 * Static logging front end. Each call is filtered against the current level, its arguments are
 * joined onto the message, and any throwable's stack trace is added. The result goes to every
 * registered LogStrategy under the fixed tag, so nothing is output until a strategy has been
 * added.
 */
package com.briletro.print.log;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

final public class Logger {
    private static final String TAG = "icod";
	private static String currentLevel = "V";
	/**
	 * Strategies receive entries in the order they were added, and one added twice receives each
	 * entry twice.
	 */
	private static List<LogStrategy> logStrategy = new ArrayList<>();

	public static void addLogStrategy(LogStrategy adapter) {
		logStrategy.add(Utils.checkNotNull(adapter));
	}

	public static void clearLogAdapters() {
		logStrategy.clear();
	}

	/**
	 * Arguments are appended with no separator, so ("size ", 5) becomes "size " followed by the
	 * text of 5.
	 */
	private static String createMessage(String message, Object... args) {
		int args_len = args == null ? 0 : args.length;
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(message);
		if (args_len > 0) {
			for (int i = 0; i < args_len; i++) {
				stringBuilder.append(Utils.toString(args[i]));
			}
		}
		return stringBuilder.toString();
	}

	public static void d(Object object) {
		log(Log.DEBUG, null, Utils.toString(object));
	}

	public static void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
	}

	public static void e(String message, Object... args) {
		e(null, message, args);
	}

	public static void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
	}

	public static void i(String message, Object... args) {
        log(Log.INFO, null, message, args);

	}

	/**
	 * Only the first character of the level counts. For example, "I" sets the threshold to INFO,
	 * so DEBUG entries are dropped and ERROR entries pass. An unknown letter sets it to 0 and lets
	 * every priority through, while an empty level blocks everything.
	 */
	private static boolean isLoggable(final String level, final int priority) {
		if (TextUtils.isEmpty(level)) {
			return false;
		}
		int threshold = Log.VERBOSE;
		switch (level.charAt(0)) {
		case 'V':
			threshold = Log.VERBOSE;
			break;
		case 'D':
			threshold = Log.DEBUG;
			break;
		case 'I':
			threshold = Log.INFO;
			break;
		case 'W':
			threshold = Log.WARN;
			break;
		case 'E':
			threshold = Log.ERROR;
			break;
		case 'A':
			threshold = Log.ASSERT;
			break;
		default:
			threshold = 0;
			break;
		}
		return priority >= threshold;
	}

	private synchronized static void log(int priority, Throwable throwable,
			String message, Object... args) {
		
		if (!isLoggable(currentLevel, priority)) {
			return;
		}
		Utils.checkNotNull(message);
		message = createMessage(message, args);
		log(priority, TAG, message, throwable);
	}

	public static synchronized void log(int priority, String tag, String message,
			Throwable throwable) {

		// With both present, the trace follows " : "; with only a throwable, the trace becomes the
		// whole message.
		if (throwable != null && message != null) {
			message += " : " + Utils.getStackTraceString(throwable);
		}
		if (throwable != null && message == null) {
			message = Utils.getStackTraceString(throwable);
		}
		if (Utils.isEmpty(message)) {
			message = "Empty/NULL log message";
		}

		for (LogStrategy adapter : logStrategy) {
				adapter.log(priority, tag, message);
		}
	}

	/**
	 * Read on every call, so a change applies from the next entry.
	 */
	public static void setCurrentLevel(String level) {
		currentLevel = level;
	}

	public static void v(String message, Object... args) {
		log(Log.VERBOSE, null, message, args);
	}

	public static void w(String message, Object... args) {

		log(Log.WARN, null, message, args);
	}

	/**
	 * Tip: Use this for exceptional situations to log ie: Unexpected errors
	 * etc
	 */
	public static void wtf(String message, Object... args) {

		log(Log.ASSERT, null, message, args);
	}
}
