/*
 * Prepares the file a new package is downloaded into and keeps it in the static updateFile for
 * later readers; a file that already exists is kept as it is, not emptied.
 */
package com.jallaria.nnhotel.utils;

import android.os.Environment;

import com.jallaria.nnhotel.common.Constants;

import java.io.File;
import java.io.IOException;

/**
 * 下载文件管理
 */
public class FileUtils {

	/** 新版本安装包文件 */
	public static File updateFile;

	/**
	 * 在外部存储的下载目录(Constants.DOWNLOAD_PATH)中建立安装包文件name.apk，并记入updateFile
	 */
	public static void createFile(String name) {
		File updateDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
				+ Constants.DOWNLOAD_PATH);
		if (!updateDir.exists()) {
			updateDir.mkdirs();
		}
		updateFile = new File(updateDir, name + ".apk");
		if (!updateFile.exists()) {
			try {
				updateFile.createNewFile();
			} catch (IOException e) {
				// updateFile has already been set at this point, so it still refers to the path
				// even when creation fails.
				e.printStackTrace();
			}
		}
	}
}
