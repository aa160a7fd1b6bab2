/*
 * Handles uncaught exceptions by capturing the stack trace as a string and logging it with the
 * thread's name, id and state. Only when the thread id is 1 does it also write the trace to a new
 * text file on external storage and kill the app's own process.
 */
package com.jallaria.nnhotel.widget;

import android.os.Environment;
import android.os.Process;
import android.util.Log;

import com.jallaria.nnhotel.ApplicationData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 异常捕获.
 */
public class MyUEHandler implements Thread.UncaughtExceptionHandler {
	/** 文本文件保存的文件目录. */
	public static File	EXCEPTION_LOG_TEXT_DIRTOERY	= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + "nnhotel/exceptionlog");

	ApplicationData		softApp;

	public MyUEHandler(ApplicationData application) {
		softApp = application;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		String error = null;
		ByteArrayOutputStream baos = null;
		PrintStream ps = null;
		try {
			// Printing the trace through a PrintStream into an in-memory buffer captures its full
			// text, causes included, as a String.
			baos = new ByteArrayOutputStream();
			ps = new PrintStream(baos);

			e.printStackTrace(ps);
			error = new String(baos.toByteArray());
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			try {
				if (ps != null) {
					ps.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		long threadId = t.getId();
		Log.d("texts", "Thread.getName()=" + t.getName() + " id=" + threadId + " state=" + t.getState());
		Log.d("texts", "Error[" + error + "]");
		// Exceptions on any other thread return here after logging, leaving the process running.
		if (threadId == 1) {
			write2ErrorLog(error);// 写入文本文件
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * 写异常文本到文本文件.
	 * 
	 * @param error 异常信息
	 */
	private void write2ErrorLog(String error) {
		FileOutputStream fos = null;
		try {
			if (!EXCEPTION_LOG_TEXT_DIRTOERY.exists()) {
				EXCEPTION_LOG_TEXT_DIRTOERY.mkdirs();
			}
			// The millisecond timestamp gives each crash its own file name, so earlier logs are
			// kept.
			String fileName = "" + System.currentTimeMillis();
			File targetObjectFile = new File(EXCEPTION_LOG_TEXT_DIRTOERY, fileName + ".txt");
			fos = new FileOutputStream(targetObjectFile);
			fos.write(error.getBytes());
			fos.flush();
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e3) {
					e3.printStackTrace();
				}
			}
		}
	}
}
