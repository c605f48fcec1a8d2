package com.briletro.print.log;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Each entry is posted to a Handler, so file writes run on that handler's looper thread instead of
 * the caller's.
 */
public class DiskLogStrategy implements LogStrategy {

	private final Handler handler;

	public DiskLogStrategy(Handler handler) {
		this.handler = Utils.checkNotNull(handler);
	}

	@Override
	public void log(int level, String tag, String message) {
		Utils.checkNotNull(message);

		// The log level travels as the message's what, and the tag is not written.
		handler.sendMessage(handler.obtainMessage(level, message));
	}

	public static class WriteHandler extends Handler {

		private final String folder;
		private final int maxFileSize;

		public WriteHandler(Looper looper, String folder, int maxFileSize) {
			super(Utils.checkNotNull(looper));
			this.folder = Utils.checkNotNull(folder);
			this.maxFileSize = maxFileSize;
		}

		@SuppressWarnings("checkstyle:emptyblock")
		@Override
		public void handleMessage(Message msg) {
			String content = (String) msg.obj;
			FileWriter fileWriter = null;

			try {
				// Locking on the class keeps several WriteHandlers from appending to or rolling
				// over the same files at once.
				synchronized (DiskLogStrategy.class) {
					File logFile = getLogFile(folder, "icod", content);

					// The file is opened in append mode, and each entry is written, flushed and
					// closed before the lock is released.
					fileWriter = new FileWriter(logFile, true);

					writeLog(fileWriter, content);

					fileWriter.flush();
					fileWriter.close();
				}
			} catch (IOException e) {
				if (fileWriter != null) {
					try {
						fileWriter.flush();
						fileWriter.close();
					} catch (IOException ignored) {
						// the log entry is dropped
					}
				}
			}
		}

		/**
		 * Appends the content to the log file.
		 *
		 * @param fileWriter an instance of FileWriter
		 * @throws IOException
		 */
		@SuppressWarnings("checkstyle:whitespacearound")
		private void writeLog(FileWriter fileWriter, String content)
				throws IOException {
			Utils.checkNotNull(fileWriter);
			Utils.checkNotNull(content);

			fileWriter.append(content);
		}

		/**
		 * Create or find a file for log. if prevLogFile exists, and given
		 * content will be appended, total size won't larger than maxFileSize,
		 * return prevLogFile; else return prevLogFile sibling file which named
		 * like {tag_date.csv}
		 *
		 * @param folderName
		 *            log root folder
		 * @param tag
		 *            log file name prefix
		 * @param content
		 *            log content
		 * @return log file
		 */
		private File getLogFile(String folderName, String tag, String content) {
			Utils.checkNotNull(folderName);
			Utils.checkNotNull(tag);

			File folder = new File(folderName);
			if (!folder.exists()) {
				folder.mkdirs();
			}

			Date date = new Date(System.currentTimeMillis());
			Format formatter = new SimpleDateFormat("yy_MM_dd_HH_mm_ss_SSS");
			// A last time of 0 means no file has been chosen yet, so a new one is named from the
			// current time.
			long lastTime = Utils.getLastTime();
			long curtime = date.getTime();
			String newFileName = formatter.format(curtime);

			File prevLogFile;
			if (lastTime == 0) {
				String fileName = tag + "_" + newFileName + ".csv";
				prevLogFile = new File(folder, fileName);
			} else {
				String prevFileName = formatter.format(lastTime);
				String fileName = tag + "_" + prevFileName + ".csv";
				prevLogFile = new File(folder, fileName);
				// If the remembered file no longer exists, a fresh file named by the current time
				// takes its place.
				if (!prevLogFile.exists() && lastTime > 0) {
					String filename = tag + "_" + newFileName + ".csv";
					prevLogFile = new File(folder, filename);
					lastTime = curtime;
				}
			}
			// The file rolls over once its length plus the new entry would reach maxFileSize. The
			// check counts characters, not encoded bytes. For example, with a maxFileSize of 1024,
			// a 1000-byte file and a 30-character entry start a new file.
			while (prevLogFile.exists()
					&& (prevLogFile.length() + content.length()) >= maxFileSize) {

				newFileName = formatter.format(curtime);
				prevLogFile = new File(folder, tag + "_" + newFileName + ".csv");
				lastTime = curtime;
			}
			if (lastTime == 0) {
				lastTime = curtime;
			}
			// The time is stored so the next entry reopens the same file by its name, which
			// follows icod_yy_MM_dd_HH_mm_ss_SSS.csv.
			Utils.setLastTime(lastTime);

			return prevLogFile;
		}

	}
}
