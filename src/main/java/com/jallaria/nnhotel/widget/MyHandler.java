/*
 * Carries the result of a background request back to the UI. It first hides the owning activity's
 * loading dialog, then dispatches on msg.arg2: 0 goes to onReturnSuccess and any other value to
 * onReturnFailure. onReturnFailure toasts the error message from msg.obj. Subclasses override
 * these callbacks. When built with a Service there is no activity, so the dialog calls are
 * skipped.
 */
package com.jallaria.nnhotel.widget;

import android.annotation.SuppressLint;
import android.app.Service;
import android.os.Handler;
import android.os.Message;

import com.jallaria.nnhotel.BaseActivity;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.model.HttpBaseResponseModel;

@SuppressLint("HandlerLeak")
public class MyHandler extends Handler {
	private String	tag	= "MyHandler";
	BaseActivity	mContext;
	Service			service;

	public MyHandler(Service service) {
		this.service = service;
	}

	public MyHandler(BaseActivity context) {
		mContext = context;
	}

	@Override
	public void handleMessage(Message msg) {
		if (mContext != null)
			mContext.hideLoadingDialog();// 默认关闭对话框
		switch (msg.arg2) {
			case 0: {
				onReturnSuccess(msg);
				break;
			}
			default: {
				onReturnFailure(msg);
				break;
			}
		}
		super.handleMessage(msg);
	}

	public void showLoadingDialog(String str) {
		if (mContext != null)
			mContext.showLoadingDialog(str, false);
	}

	public void onReturnSuccess(Message msg) {
		if (mContext != null)
			mContext.hideLoadingDialog();
	}

	public void onReturnFailure(Message msg) {
		if (mContext != null)
			mContext.hideLoadingDialog();
		// Every non-zero arg2 requires msg.obj to be an HttpBaseResponseModel, or this cast fails.
		MyToast.showToast(mContext, ((HttpBaseResponseModel) msg.obj).getErrMsg());
	}

	public void onReturnNull() {
		if (mContext != null)
			mContext.hideLoadingDialog();
	}

	public BaseActivity getContext() {
		return mContext;
	}

	public void setmContext(BaseActivity mContext) {
		this.mContext = mContext;
	}
}
