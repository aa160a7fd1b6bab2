/*
 * Draws a bitmap carried in a message's obj onto the views given to the constructor, and caches
 * icons by view tag in the application's memberBitmaps. A non-null target gets the bitmap as its
 * background and nothing else is touched. Otherwise target2 and imageView2 are each updated if
 * present, so both can show the same bitmap.
 */
package com.jallaria.nnhotel.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.ApplicationData;
import com.jallaria.nnhotel.utils.Tools;

public class ImageHandler extends Handler {
	View			target;
	View			target2;
	ImageView		imageView2;
	ApplicationData	app;

	public ImageHandler(View target, View target2, ImageView imageView2) {
		this.target = target;
		this.target2 = target2;
		this.imageView2 = imageView2;
		if (null == app) {
			app = ApplicationData.getInstance();
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (target != null) {
			target.setBackgroundDrawable(new BitmapDrawable(ApplicationData.getInstance().getResources(), (Bitmap) msg.obj));
		} else {
			if (target2 != null) {// 单个会员等级icon
				Bitmap bitmap = (Bitmap) msg.obj;
				// The tag becomes a string by concatenation, so a null tag yields the cache key
				// "null".
				String id = target2.getTag() + "";
				if (target2 instanceof ImageView) {
					((ImageView) target2).setImageBitmap(bitmap);
				} else if (target2 instanceof TextView) {
					BitmapDrawable bitmapDrawable = new BitmapDrawable(app.getResources(), bitmap);
					// setCompoundDrawables draws with the drawable's own bounds, so they are set
					// here to a 22 by 20 dp box left of the text.
					bitmapDrawable.setBounds(0, 0, Tools.dpToPx(22), Tools.dpToPx(20));
					((TextView) target2).setCompoundDrawables(bitmapDrawable, null, null, null);
				}
				app.memberBitmaps.put(id, bitmap);// cache
			}
			if (imageView2 != null) {
				imageView2.setImageBitmap(((Bitmap) msg.obj));
			}

		}
	}
}
