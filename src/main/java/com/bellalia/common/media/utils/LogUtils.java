/*
 * Routes tagged messages to Android logcat through one shared LogUtils instance, and only while
 * MedicineApplication.isDebug is true. Each static entry point picks a tag (the default tag, a
 * system tag or one of several developer tags) and a level, then calls log. log puts a caller
 * header in front of the content; the header is built by walking the current thread's stack.
 * Throwables are turned into text before they are logged. The DealFile Runnable can drain a string
 * queue into a file stream.
 */
package com.bellalia.common.media.utils;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LogUtils {
	private FileOutputStream out = null;
	/**
	 * log compares levels by string content, so any string equal to one of these names selects
	 * that level.
	 */
	public final static String V = "VERBOSE";
	public final static String D = "DEBUG";
	public final static String I = "INFO";
	public final static String W = "WARN";
	public final static String E = "ERROR";
	/**
	 * These are passed to Log as the tag argument, and each developer helper below always uses its
	 * own fixed tag.
	 */
	private static final String DEFAULT_LOG = "DC-LOG";
	private static final String SYSTEM = "@System@ ";
	private static final String YUAN = "@DevTwo@ ";
	private static final String PENG = "@DevThree@ ";
	private static final String ZXY = "@DevSeven@ ";
	private static final String LI = "@DevFour@ ";
	private static final String LENG = "@DevFive@ ";
	private static final String BURT = "@DevOne@ ";
	private static final String LUWEI = "@DevSix@";
	private ConcurrentLinkedQueue<String> queue;

	private static LogUtils blog;

	/**
	 * The instance is created on the first call and reused after that; every static helper logs
	 * through it.
	 */
	public static LogUtils getLogger() {
		if (blog == null) {
			blog = new LogUtils();
		}
		return blog;
	}

	private void log(String tag, String logtype, String content) {
		if (queue == null) {
			queue = new ConcurrentLinkedQueue<String>();
		}
		// Every branch also requires MedicineApplication.isDebug, so nothing is printed when it is
		// false. A level matching none of the five names falls back to debug.
		if ("VERBOSE".equals(logtype) && MedicineApplication.isDebug) {
			// If the header or content is null, it shows up as the text null, because string
			// concatenation converts it.
			Log.v(tag, getFunctionName() + "\r\n" + content);
		} else if ("DEBUG".equals(logtype) && MedicineApplication.isDebug) {
			Log.d(tag, getFunctionName() + "\r\n" + content);
		} else if ("INFO".equals(logtype) && MedicineApplication.isDebug) {
			Log.i(tag, getFunctionName() + "\r\n" + content);
		} else if ("WARN".equals(logtype) && MedicineApplication.isDebug) {
			Log.w(tag, getFunctionName() + "\r\n" + content);
		} else if ("ERROR".equals(logtype) && MedicineApplication.isDebug) {
			Log.e(tag, getFunctionName() + "\r\n" + content);
		} else if (MedicineApplication.isDebug) {
			Log.d(tag, getFunctionName() + "\r\n" + content);
		}
	}

	public static void d(Object msg) {
		String content = msg == null ? null : msg.toString();
		LogUtils.getLogger().log(DEFAULT_LOG, LogUtils.D, content);
	}

	/**
	 * Counts how many trailing frames the two stack traces have in common.
	 */
	@SuppressWarnings("unused")
	private static int countDuplicates(StackTraceElement[] currentTrace, StackTraceElement[] parentTrace) {
		int duplicates = 0;
		int parentIndex = parentTrace.length;
		int index = currentTrace.length;
		// Walks both traces backwards from the last frame and stops at the first mismatch. For
		// example, current [a,b,c,x,y] and parent [d,x,y] match y and x, then c differs from d,
		// which gives 2.
		while (--index >= 0 && --parentIndex >= 0) {
			StackTraceElement parentFrame = parentTrace[parentIndex];
			if (parentFrame.equals(currentTrace[index])) {
				duplicates++;
			} else {
				break;
			}
		}
		return duplicates;
	}

	/**
	 * Logs the message at error level; for a Throwable the full stack trace is logged.
	 */
	public static void systemLog(Object msg) {
		try {
			if (msg instanceof java.lang.Throwable) {
				// A Throwable is expanded into its full trace text; anything else is converted
				// with + "", so a null message is logged as null.
				getLogger().log(SYSTEM, LogUtils.E, printStackTrace((java.lang.Throwable) msg));
			} else {
				getLogger().log(SYSTEM, LogUtils.E, msg + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String printStackTrace(java.lang.Throwable tr) throws Exception {
		String content = "";
		java.lang.Throwable throwable = null;
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		tr.printStackTrace(pw);
		throwable = tr.getCause();
		while (throwable != null) {
			// Throwable.printStackTrace already writes the cause chain, and this loop then writes
			// each cause again as its own full trace after the first.
			throwable.printStackTrace(pw);
			throwable = throwable.getCause();
		}
		pw.close();
		String result = sw.toString();
		return content + result;
	}

	public static void burtLog(String LogType, String content) {
		LogUtils.getLogger().log(BURT, LogType, content);
	}

	/**
	 * The one-argument overloads of burtLog and zxyLog log at ERROR, while those of yuanLog,
	 * pengLog and liLog log at DEBUG.
	 */
	public static void burtLog(String content) {
		LogUtils.getLogger().log(BURT, LogUtils.E, content);
	}

	public static void yuanLog(String LogType, String content) {
		LogUtils.getLogger().log(YUAN, LogType, content);
	}

	public static void yuanLog(String content) {
		LogUtils.getLogger().log(YUAN, LogUtils.D, content);
	}

	public static void pengLog(String LogType, String content) {
		LogUtils.getLogger().log(PENG, LogType, content);
	}

	public static void pengLog(String content) {
		LogUtils.getLogger().log(PENG, LogUtils.D, content);
	}

	public static void liLog(String LogType, String content) {
		LogUtils.getLogger().log(LI, LogType, content);
	}

	public static void liLog(String content) {
		LogUtils.getLogger().log(LI, LogUtils.D, content);
	}

	public static void lengLog(String LogType, String content) {
		LogUtils.getLogger().log(LENG, LogType, content);
	}

	public static void luWeiLog(String LogType, String content) {
		LogUtils.getLogger().log(LUWEI, LogType, content);
	}

	public static void zxyLog(String LogType, String content) {
		LogUtils.getLogger().log(ZXY, LogType, content);
	}

	public static void zxyLog(String content) {
		LogUtils.getLogger().log(ZXY, LogUtils.E, content);
	}

	/**
	 * 获取打印日志的方法名
	 */
	private String getFunctionName() {
		StackTraceElement[] sts = Thread.currentThread().getStackTrace();
		if (sts == null) {
			return null;
		}
		// Frames are scanned from the top. Native frames, Thread frames (getStackTrace itself) and
		// LogUtils frames are skipped, so the first frame left is the code that called into
		// LogUtils. If no such frame exists, the result is null.
		for (StackTraceElement st : sts) {
			if (st.isNativeMethod()) {
				continue;
			}
			if (st.getClassName().equals(Thread.class.getName())) {
				continue;
			}
			if (st.getClassName().equals(this.getClass().getName())) {
				continue;
			}
			return TimeUtils.getTime() + "[ " + Thread.currentThread().getName() + ": " + st.getClassName() + ":"
					+ st.getLineNumber() + " " + st.getMethodName() + " ]";
		}
		return null;
	}

	/**
	 * 获得方法调用行数
	 */
	private static String getStackInfo() {
		StringBuffer toStringBuffer = new StringBuffer();
		StackTraceElement[] traces;
		Throwable throwable = new Throwable();
		traces = throwable.getStackTrace();
		for (int i = 0; i < traces.length; i++) {
			// Only frames whose class name equals android.util.Log's name are considered. The
			// frame after the first such match supplies the class, method and line; if there is no
			// match, the result is empty.
			if (!traces[i].getClassName().equals(Log.class.getName())) {
				continue;
			}
			if (traces[i].getMethodName().equals("getStackInfo")) {
				continue;
			}
			toStringBuffer.append("类名: ").append(traces[i + 1].getClassName());
			toStringBuffer.append("; 方法: ").append(traces[i + 1].getMethodName());
			toStringBuffer.append("; 行数: ").append(traces[i + 1].getLineNumber());
			break;
		}
		return toStringBuffer.toString();
	}

	private String getAbsoluteTime() {
		// A new formatter is made on each call, so calls never share one SimpleDateFormat, which
		// is not thread-safe; the pattern gives a 24-hour clock.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		return sdf.format(new Date());
	}

	class DealFile implements Runnable {
		private FileOutputStream out;
		private ConcurrentLinkedQueue<String> queue;

		public DealFile() {
		}

		public DealFile(FileOutputStream out, ConcurrentLinkedQueue<String> queue) {
			super();
			this.out = out;
			this.queue = queue;
		}

		@Override
		public void run() {
			// The loop runs forever, writing at most one queued string per pass and then sleeping
			// 100 ms. Its bytes use the platform default charset.
			while (true) {
				if (!queue.isEmpty()) {
					String msg = queue.poll();
					try {
						out.write(msg.getBytes());
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
