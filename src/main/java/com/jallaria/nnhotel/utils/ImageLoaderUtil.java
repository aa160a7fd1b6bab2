/*
 * Wraps the Universal Image Loader's ImageLoader singleton so screens can load a URL into an
 * ImageView with either shared default options or per-call rounded-corner options. Every overload
 * ends in the four-argument displayImageByUrl, where a radius of 0 picks the default options; the
 * loader must be configured before any call.
 */
package com.jallaria.nnhotel.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class ImageLoaderUtil {

	private static DisplayImageOptions mDefaultOptions;

	/**
	 * Built anew on each call because the radius varies: images skip the memory cache, are cached
	 * on disc, are decoded as RGB_565 (two bytes per pixel, no alpha) and are subsampled by a
	 * whole-number factor.
	 */
	public static DisplayImageOptions getHeadRoundedImageOptions(int radiuspixels){
		DisplayImageOptions options =
				new DisplayImageOptions.Builder()
						.cacheInMemory(false)
						.displayer(new RoundedBitmapDisplayer(radiuspixels))
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
						.build();
		return options;
	}

	public static DisplayImageOptions getDefaultImageOptions() {
		// Built once and shared by every default-option call; the null check is not synchronized.
		if (mDefaultOptions == null) {
			mDefaultOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.build();
		}
		return mDefaultOptions;
	}

	public static void displayImageByUrl(ImageView iv, String url) {
		displayImageByUrl(iv, url, null);
	}
	
	public static void displayImageByUrl(ImageView iv, String url, int radiux) {
		displayImageByUrl(iv, url, null, radiux);
	}

	public static void displayImageByUrl(ImageView iv, String url,	ImageLoadingListener listener) {
		displayImageByUrl(iv, url, listener, 0);
	}

	public static void displayImageByUrl(ImageView iv, String url,	ImageLoadingListener listener, int radiux) {
		ImageLoader loader = ImageLoader.getInstance();
		// A non-zero radiux is passed through DensityUtil.dip2px with the view's context before it
		// sets the rounding, so radiux 8 gives rounded options and 0 gives the shared defaults.
		if(radiux==0)
			loader.displayImage(url, iv, getDefaultImageOptions(), listener);
		else
			loader.displayImage(url, iv, getHeadRoundedImageOptions(DensityUtil.dip2px(iv.getContext(), radiux)), listener);
	}

}
