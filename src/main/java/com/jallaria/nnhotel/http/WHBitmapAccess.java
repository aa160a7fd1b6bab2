/*
 * Loads images over HTTP or HTTPS with a file cache in the WHConfig save directory. getBitmap
 * names each cache file after an MD5 encoding of the request URL. On a hit it decodes the file
 * from disk; on a miss it fetches the bytes through the given WHAbsRequest, decodes them, and
 * writes them back as PNG. The two public wrappers only choose the request type. clearAllCache
 * empties the whbmp table and the cache directory, then broadcasts CLEAR_OK.
 */
package com.jallaria.nnhotel.http;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class WHBitmapAccess {
	
	private Context context;
	
	public WHBitmapAccess(Context context) {
		this.context = context;
	}
	
	/**
	 * * @param REQUEST_URL
	 * * @param config(里面包含了文件存放路径和http配置信息)
	 * * @param values 请求参数
	 * * @param isSmall 图片较大时使用的缩小倍数，1不缩小
	 * * @return Bitmap
	 * * @throws Exception 网络请求或文件读写失败，或返回的不是图片
	 */
	public Bitmap getBitmapFromHttpGet(String REQUEST_URL, WHConfig config, Map<String, String> values,
			 int isSmall)
		throws Exception {
		WHHttpRequest reg = new WHHttpRequest();
		return getBitmap(reg, REQUEST_URL, config, values, isSmall);
	}
	/**
	 * * @param REQUEST_URL
	 * * @param config(里面包含了文件存放路径和http配置信息)
	 * * @param values 请求参数 
	 * * @return Bitmap
	 * * @throws Exception 网络请求或文件读写失败，或返回的不是图片
	 */
	public Bitmap getBitmapFromHttpsGet(String REQUEST_URL, WHConfig config, Map<String, String> values)
		throws Exception {
		// HTTPS images are never downsampled, because the factor is fixed at 1.
		WHHttpsRequest reg = new WHHttpsRequest();
		return getBitmap(reg, REQUEST_URL, config, values, 1);
	}
	/**
	 * Creates the save directory on first use and records it in WHConfig's static saveDir. The
	 * returned File may not exist yet; its path has the form savePath plus md5 plus .png.
	 */
	private File initFile(WHConfig config, String md5code) throws IOException {
		File saveDir = new File(config.getSavePath());
		if (!saveDir.exists()) {
			saveDir.mkdirs();
			config.setSaveDir(saveDir);
		}
		File file = new File(config.getSavePath(), md5code + ".png");
		Log.i("texts", file.getAbsolutePath());
		return file;
	}

	private FileOutputStream initBMPOutput(WHConfig config, String md5code) throws IOException {
		return new FileOutputStream(initFile(config, md5code));
	}

	/**
	 * * @param absReq 请求对象
	 * * @param REQUEST_URL
	 * * @param config(里面包含了文件存放路径和http配置信息)
	 * * @param values 请求参数 
	 * * @param isSmall 图片较大时使用的缩小倍数，1不缩小
	 * * @return Bitmap
	 * * @throws Exception 网络请求或文件读写失败，或返回的不是图片
	 */
	public Bitmap getBitmap(WHAbsRequest absReq, String REQUEST_URL, WHConfig config, Map<String, String> values,
			 int isSmall)
		throws Exception {
		// The key depends only on the URL, so requests that differ only in values share one cache
		// file.
		String md5code = WHEncoding.getMd5Encoding(REQUEST_URL, WHEncoding.md5.to32);
		Bitmap bp = null;
		File file = initFile(config, md5code);
		long size = 0;
		// 判断文件是否存在，是则从文件中获取，否则访问网络
		if (file.exists() && file.isFile()) {
			FileInputStream fin = new FileInputStream(file);
			if (fin != null) {
				System.gc();
				// For a local file, available() gives its remaining byte count, which is used here
				// as the file size.
				size = fin.available();
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency; only cache
				// hits decode this way.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				options.inPurgeable = true;
				options.inInputShareable = true;
				// For example, a 500,000-byte file with isSmall 2 decodes at half width and
				// height. Above 1,500,000 bytes, any isSmall other than 1 is replaced by 3.
				if (size > 400000)
					options.inSampleSize = isSmall;
				if (size > 1500000 && isSmall != 1)
					options.inSampleSize = 3;
				bp = BitmapFactory.decodeStream(fin, null, options);
			}
			fin.close();
		} else {
			// initParam must run before connectFromGet, because the request is configured on the
			// same object.
			absReq.initParam(REQUEST_URL, config, values);
			byte[] bmp = absReq.connectFromGet();
			size = bmp.length;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The network thresholds are far lower than those for cached files. For example, a
			// 150,000-byte download with isSmall 2 is sampled by 3.
			if (size > 35000)
				options.inSampleSize = isSmall;
			if (size > 140000 && isSmall != 1)
				options.inSampleSize = 3;
			bp = BitmapFactory.decodeByteArray(bmp, 0, bmp.length, options);
			// Bytes that are no image (such as an error page) are not cached: the caller gets the failure.
			if (bp == null)
				throw new Exception("not an image: " + REQUEST_URL);
			FileOutputStream fos = initBMPOutput(config, md5code);
			int quality = 100;
			if (size > 35000)
				quality = 80;
			bp.compress(Bitmap.CompressFormat.PNG, quality, fos);
			fos.close();
		}

		return bp;
	}

	/**
	 * 清除所有的缓存
	 * @param context
	 */
	public static void clearAllCache(Context context) {
		WHBitmapDataBase.getInstance(context).getWritableDatabase().execSQL("delete from whbmp");
		// A fresh WHConfig still sees the current path, because savePath is static.
		WHConfig config = new WHConfig();
		File saveDirectory = new File(config.getSavePath());
		Log.i("texts", "saveDirectory=" + saveDirectory);
		if (saveDirectory != null && saveDirectory.exists()) {
			for (File f : saveDirectory.listFiles()) {
				Log.i("texts", "删除图片文件:" + f.getName());
				f.delete();
			}
		}
		// 清除成功
		context.sendBroadcast(new Intent(CLEAR_OK));
	}

	/**
	 * 广播action：当前activity清除缓存
	 */
	public static final String CLEAR_DO_ACTION = "com.wh.goclear";
	/**
	 * 广播aciton：缓存清除成功
	 */
	public static final String CLEAR_OK = "com.wh.clearok";
}
