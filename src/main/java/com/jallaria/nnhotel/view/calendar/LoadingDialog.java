/*
 * Shows a loading dialog with an animated pointer image and a message line. The layout is set and
 * the animation started in onCreate, which the platform calls on first show. As a result,
 * setMessage only takes effect once the dialog has been shown. show refuses to open over an
 * Activity that is finishing. The close icon's click is wired only when setCancelable(true) finds
 * that icon; it dismisses the dialog, then calls the listener stored by setOnCancelListener.
 */
package com.jallaria.nnhotel.view.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaria.nnhotel.R;

public class LoadingDialog extends AlertDialog {
	AnimationDrawable animationDrawable;
	private TextView mMessage;// 页面提示文字
	private ImageView ivPointer;// 动画
	Context mContext;
	private TextView extraMessage;// 加载时间过长显示提示信息
	private TextView mNetwork;// 请检查网络
	private View extraLayout; // 加载时间过长显示提示信息布局
	private String tag = "LoadingDialog";
	private ImageView mCancel;
	private boolean cancelable;
	private DialogInterface.OnCancelListener cancelListener;
	
	public LoadingDialog(Context context) {
		super(context);
		mContext = context;
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(tag, "============onCreate============");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		findViews();

	}

	private void findViews() {
		mMessage = (TextView) findViewById(R.id.message);
		ivPointer = (ImageView) findViewById(R.id.pointer);
		// The pointer's drawable has to be an AnimationDrawable, otherwise this cast throws.
		animationDrawable = (AnimationDrawable) ivPointer.getDrawable();
		animationDrawable.start();
		
	}

	
	@Override
	public void onDetachedFromWindow() {
		// Stops the frame animation when the window goes away, so it does not keep running after
		// dismissal.
		if (animationDrawable != null) {
			animationDrawable.stop();
		}

		super.onDetachedFromWindow();
	}

	public void setMessage(Object object) {
		Log.i(tag, "============setMessage(Object object)==============");
		// Before onCreate mMessage is still null, so the message is only logged and dropped.
		if (mMessage != null) {
			if (object instanceof CharSequence) {
				mMessage.setText((CharSequence) object);
			} else if (object instanceof Integer) {
				// An Integer is taken as a string resource id, not as a number to print.
				mMessage.setText(((Integer) object).intValue());
			}
		} else {
			Log.i(tag, "mMessage==null");
		}
	}

	/** 加载时间过长显示提示信息 **/
	public void displayExtraMessage() {
		if (extraMessage != null) {
			extraMessage.setVisibility(View.VISIBLE);
		}
	}

	public void hideExtraMessage() {
		if (extraMessage != null) {
			extraMessage.setVisibility(View.GONE);
		}
	}

	/** 显示网络连接失败信息 **/
	public void displayNetwork() {
		if (mNetwork != null) {
			mNetwork.setVisibility(View.VISIBLE);
		}
	}

	public void hideNetwork() {
		if (mNetwork != null) {
			mNetwork.setVisibility(View.GONE);
		}
	}
	 @Override
	    public void show() {
	        // Showing a dialog for an Activity that is finishing can fail because the window token
	        // is no longer valid, so it is skipped in that case. Any other context shows it
	        // directly.
	        if (getContext() instanceof Activity){
	            if (!((Activity)getContext()).isFinishing()){
	                super.show();
	            }
	        }else {
	            super.show();
	        }
	    }
	 
	@Override
    public void setCancelable(boolean flag) {
        cancelable=flag;
        if(mCancel!=null){
            if(flag){
            	mCancel.setVisibility(View.VISIBLE);
            	// The handler dismisses first and then reports the cancel, passing this dialog as
            	// the DialogInterface.
            	mCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if(cancelListener!=null){
                            cancelListener.onCancel(LoadingDialog.this);
                        }
                    }
                });
            }else{
            	mCancel.setVisibility(View.INVISIBLE);
            }
        }
        // The platform flag is always updated, whether or not the close icon exists.
        super.setCancelable(flag);
    }
 
	   @Override
	    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
	        // The listener is only stored here and not passed to the superclass, so the close
	        // icon's handler is what calls it.
	        this.cancelListener=cancelListener;
	    }
	
	public void setExtraText(String extraString){
		if(extraMessage!=null){
			extraMessage.setTextColor(Color.BLUE);
			extraMessage.setText(extraString);
			// Sets the underline flag on the text's Paint, making the extra text look like a blue
			// link.
			extraMessage.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		}
	}
	
}
