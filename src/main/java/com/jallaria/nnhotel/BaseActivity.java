/*
 * Base screen that the app's activities extend. onCreate sets a shared frame holding a title bar,
 * a content area and bottom bars, and subclasses put their own layout into the content area
 * through the setContentView helpers, then adjust the title and the left and right buttons.
 * checkVersionService compares the version list in the application's system config with the
 * installed version and shows either a normal or a forced update dialog. Accepting stores nothing
 * new: it starts DownloadService with the URL that the check left in downloadURL, and the progress
 * dialog methods let the download report its percentage back here. Loading dialogs, result helpers
 * and a login-redirect receiver complete the shared toolkit.
 */
package com.jallaria.nnhotel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallaria.nnhotel.activity.HelperActivity;
import com.jallaria.nnhotel.activity.HomeBaseActivity;
import com.jallaria.nnhotel.activity.LoginActivity;
import com.jallaria.nnhotel.common.Constants;
import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.model.AppVersionModel;
import com.jallaria.nnhotel.service.DownloadService;
import com.jallaria.nnhotel.utils.CommonUtils;
import com.jallaria.nnhotel.utils.HttpUtils;
import com.jallaria.nnhotel.utils.SharedPreferrdUtils;
import com.jallaria.nnhotel.view.calendar.LoadingDialog;
import com.jallaria.nnhotel.widget.MyHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends FragmentActivity {
    /**
     * Application singleton, assigned in onCreate; checkVersionService reads its systemConfig, so
     * it is only usable after onCreate.
     */
    protected ApplicationData app;
    /**
     * Always this activity; kept as a field so inner listeners and helpers can pass the activity
     * as a Context without qualifying BaseActivity.this.
     */
    protected BaseActivity baseContext;

    private RelativeLayout titleLayout = null;
    private FrameLayout contentLayout = null;
    private LinearLayout bottomBarLayout = null;
    private LinearLayout ll_bottomBar = null;
    private Button leftButton = null;
    private ImageButton leftImageButton = null;
    protected ImageButton rightButton = null;
    protected Button rightTextButton = null;
    public Button btnSubscribe =null;
    public Button btnMyButton =null;
    public Button btnActivity =null;
    private TextView titleTextView = null;
    private TextView subTitleTextView = null;

    /**
     * Created lazily by the first showLoadingDialog call and reused afterwards.
     */
    private LoadingDialog mLoadingDialog;

    protected String currentClientVersion;//当前版本号
    protected HttpUtils httpUtils;//请求网络对象
    /**
     * Created empty in findViews together with httpUtils; both stay null until onCreate has run.
     */
    protected Map<String, String> httpParams;

    protected MyHandler mHandler;//handler，用来处理handler的消息传递
    private AlertDialog alertDialog;
    private AlertDialog progressBarDialog;
    protected ProgressBar updateProgressBar;
    protected TextView updateTextHint;

    /**
     * Holds whichever update dialog was shown last, normal or forced; each show call replaces it
     * with a new instance.
     */
    private AlertDialog updateDialog;//版本更新强更提醒提示

    /**
     * Shared handler for the title bar's back and left-menu buttons; findViews also attaches it to
     * the three bottom-bar buttons, whose ids fall to the default branch and do nothing.
     */
    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_back: {
                    // When the backToHome flag is set, a finish-activity broadcast goes out before
                    // this screen closes, and the flag is cleared so the broadcast fires only once
                    // per setting.
                    if (CommonUtils.backToHome) {
                        sendBroadcast(new Intent(Constants.INTENT_ACTION_FINISH_ACTIVITY));
                        CommonUtils.backToHome = false;
                    }
                    finish();
                }
                break;
                case R.id.button_left_menu: {
                    if (CommonUtils.backToHome) {
                        sendBroadcast(new Intent(Constants.INTENT_ACTION_FINISH_ACTIVITY));
                        CommonUtils.backToHome = false;
                    }
                    Log.i("", "CommonUtils.backToHome2=" + CommonUtils.backToHome);
                    // The keyboard is hidden before finish so it does not stay on screen over the
                    // previous activity.
                    hideKeyboard();
                    finish();
                }
                break;
                default:
                    break;
            }
        }
    };

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null when the window's decor has not been created yet, in which
        // case there is no window token and nothing is hidden.
        View view = getWindow().peekDecorView();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 版本服务器上维护的的下载地址
     */
    protected String downloadURL = "";
    /**
     * 更新版本的类型
     */
    protected int updateDialogType = 0;

    /**
     * 强制更新版本；
     */
    private DialogInterface.OnClickListener dialogForceUpdateListener = new DialogInterface.OnClickListener() {

        // Listener for the forced-update dialog: the positive button broadcasts a download-start
        // intent marked as forced and starts the download with downloadURL; the negative button
        // exits the app, because a forced update leaves no way to keep using the old version.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                Intent intent = new Intent(Constants.INTENT_ACTION_DOWNLOAD_START);
                intent.putExtra(Constants.EXTRA_IS_FORCED_UPDATE, true);
                sendBroadcast(intent);
                // downloadURL is read at click time, so it holds the URL chosen by the most recent
                // checkVersionService call.
                startDownloadService(downloadURL);
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
                CommonUtils.exitApp();
            }
        }
    };

    private DialogInterface.OnClickListener dialogNormalUpdateListener = new DialogInterface.OnClickListener() {

        // Listener for the optional update dialog: accepting broadcasts an unforced download start
        // and begins the download; declining only closes the dialog, except during the loading
        // phase (CommonUtils.isUnderLoading), when it moves on to the home screen so startup can
        // continue.
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                sendBroadcast(new Intent(Constants.INTENT_ACTION_DOWNLOAD_START));
                startDownloadService(downloadURL);
                dialog.dismiss();
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                dialog.dismiss();
                if (CommonUtils.isUnderLoading) {

                    goToHomeBaseActivity();
                }
            }
        }
    };

    @Override
    // 添加动画效果
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before any content is added to the window, so it runs
        // before both super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_left, R.anim.slide_right);
        // The base frame is set through super.setContentView; the views that findViews looks up
        // exist only after this call, so the order of these lines matters.
        super.setContentView(R.layout.activity_base);
        baseContext = this;
        app = ApplicationData.getInstance();
        findViews();
        // The right buttons and bottom bars start hidden; subclasses show them through
        // setRightButton, setRightTextButton or displayRightBtn.
        hideRightBtn();
        hideBottomBar();

    }

    /**
     * Returns true when startup may proceed without a dialog, and false when an update dialog was
     * shown or no system config is loaded. A version counts only if it beats both the installed
     * version and the best found so far; the installed version string must parse as a double.
     * Example: installed "1.0", versions 1.5 (forced) then 2.0 (not forced): 1.5 becomes the max
     * with force set, 2.0 replaces it and keeps force, so the forced dialog shows 2.0's memo and
     * URL.
     */
    public boolean checkVersionService(boolean checkAutoUpdate) {
        if (app.systemConfig != null) {
            double maxVersion = 0;     //用于计算最终的最大版本
            String versionMemo = "";        //用于显示的最终版本描述！
            boolean isFroce = false;        //是否强制用户更新版本！！！
            ArrayList<AppVersionModel> appVersions = app.systemConfig.getAppVerisons();
            for (AppVersionModel appVersion : appVersions) {
                double tempVer = appVersion.getVer();
                if (currentClientVersion == null)
                    currentClientVersion = CommonUtils.getCurrentVersion(baseContext);
                if (Double.parseDouble(currentClientVersion) < tempVer && maxVersion < tempVer) {  //从若干个版本里找到最大的 且强更的一个
                    maxVersion = tempVer;
                    versionMemo = appVersion.getMemo();
                    downloadURL = appVersion.getUrl();
                    // Once force is set it stays true for the rest of the loop, so a forced
                    // release met earlier makes the final, higher release forced too.
                    if (isFroce || appVersion.isForceUpdate()) {
                        isFroce = true;
                    } else {

                        isFroce = false;
                    }
                }
            }
            // A maxVersion of 0 means no newer version was found, so the method falls through and
            // returns true.
            if (maxVersion > 0) {
                if (isFroce) {
                    showForceUpdateDialog(versionMemo);
                    return false;
                } else {
                    // A manual check (checkAutoUpdate false) always shows the optional dialog; an
                    // automatic check shows it only when SharedPreferrdUtils.getNotAutoUpdate
                    // returns false, and otherwise returns true silently.
                    if (!checkAutoUpdate) {
                        showUpdateDialog(
                                "版本更新",
                                versionMemo,
                                "立即更新", dialogNormalUpdateListener,
                                "以后再说", dialogNormalUpdateListener);
                        return false;
                    } else {
                        if (!SharedPreferrdUtils.getNotAutoUpdate()) {//没勾选自动更新，更新版本
                            showUpdateDialog(
                                    "版本更新",
                                    versionMemo,
                                    "立即更新", dialogNormalUpdateListener,
                                    "以后再说", dialogNormalUpdateListener);
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }


    /**
     * 进入主页
     */
    public void goToHomeBaseActivity() {
        CommonUtils.goToActivity(baseContext, HomeBaseActivity.class, true,
                null);
    }

    /**
     * 帮助页面介绍
     */
    public void goToHelperActivity() {
        CommonUtils.goToActivity(baseContext, HelperActivity.class, true, null);

    }


    /**
     * 启动下载版本的服务；
     *
     * @param downLoadUrl
     */
    private void startDownloadService(String downLoadUrl) {
        // The URL travels to DownloadService as an intent extra; startService creates the service
        // if it is not already running.
        Intent downloadIntent = new Intent(this, DownloadService.class);
        downloadIntent.putExtra(Constants.EXTRA_GET_DOWNLOAD_URL, downLoadUrl);
        startService(downloadIntent);
    }

    /**
     * 插入Fragment
     *
     * @param f
     */
    public void insertFragment(Fragment f) {
        // Replaces whatever occupies the content area, including views added by the setContentView
        // helpers. commitAllowingStateLoss lets this run after state has been saved, at the cost
        // that the change may be lost if the activity is later restored.
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.content, f);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 下载进度条提示窗口
     *
     * @param needExitApp 是否为强制更新，强制更新时不显示取消按钮；
     */
    public void showProgressBarDialog(boolean needExitApp) {
        // The dialog and its progress views are built once and reused, so setDialogProgress does
        // nothing until this method has run at least once.
        if (progressBarDialog == null) {
            View contentView = getLayoutInflater().inflate(R.layout.dialog_progressbar, null);
            progressBarDialog = new AlertDialog.Builder(this)
                    .setTitle("请稍等，正在升级…")
                    .setView(contentView)
                    .create();
            updateProgressBar = (ProgressBar) contentView.findViewById(R.id.progressBar);
            updateTextHint = (TextView) contentView.findViewById(R.id.progressBar_hint);
            // Back and outside touches cannot close the dialog; it closes only through the cancel
            // button or dismissProgressDialog.
            progressBarDialog.setCancelable(false);
            progressBarDialog.setCanceledOnTouchOutside(false);
        }
        // The cancel button is offered only for a normal update; pressing it stops the running
        // DownloadService instance and closes the dialog.
        if (!needExitApp) {
            progressBarDialog.setButton(getString(R.string.cancel_upgrade), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DownloadService.getInstance().stopSelf();
                    progressBarDialog.dismiss();
                }
            });
        }
        progressBarDialog.show();
    }

    /**
     * 设置进度条的进度
     *
     * @param progress
     */
    public void setDialogProgress(int progress) {
        if (null != updateProgressBar) {
            updateProgressBar.setProgress(progress);
        }
        if (null != updateTextHint) {
            updateTextHint.setText("已下载" + progress + "%");
        }
    }

    /**
     * 取消进度条
     */
    public void dismissProgressDialog() {
        if (null != progressBarDialog) {
            progressBarDialog.dismiss();
        }
    }

    /**
     * A null title or positive text falls back to built-in defaults, while negativeText and
     * content are passed through unchanged. Unlike the update dialogs, this one can be dismissed
     * with back or an outside touch.
     */
    public void showAlertDialog(String title, String content, String positiveText, DialogInterface.OnClickListener onPositiveClick, String negativeText, DialogInterface.OnClickListener onNegativeClick) {
        if (alertDialog != null)
            alertDialog = null;
        alertDialog = new AlertDialog.Builder(this).setTitle(title == null ? "提示" : title).setIcon(R.drawable.ic_head).setPositiveButton(positiveText == null ? "确定" : positiveText, onPositiveClick).setMessage(content).setNegativeButton(negativeText, onNegativeClick).create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public void showUpdateDialog(String title, String content, String positiveText, DialogInterface.OnClickListener onPositiveClick, String negativeText, DialogInterface.OnClickListener onNegativeClick) {
        updateDialog = null;
        // updateDialogType records which update dialog is up: 1 for the optional one here, 2 for
        // the forced one.
        updateDialogType = 1;
        updateDialog = new AlertDialog.Builder(this).setTitle(title == null ? "提示" : title).setIcon(R.drawable.ic_head).setPositiveButton(positiveText, onPositiveClick).setMessage(content).setNegativeButton(negativeText, onNegativeClick).create();
        // Not cancelable, so the user must choose one of the two buttons and the matching listener
        // always runs.
        updateDialog.setCancelable(false);
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    public void showForceUpdateDialog(String content) {
        updateDialog = null;
        updateDialogType = 2;
        updateDialog = new AlertDialog.Builder(this).setTitle("版本更新").setIcon(R.drawable.ic_head).setPositiveButton("立即更新", dialogForceUpdateListener).setNegativeButton("退出应用", dialogForceUpdateListener).setMessage(content).create();
        // Back is allowed but routed to the cancel listener, which exits the app just like the
        // negative button; outside touches are ignored.
        updateDialog.setCancelable(true);
        updateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CommonUtils.exitApp();
            }
        });
        updateDialog.setCanceledOnTouchOutside(false);
        updateDialog.show();
    }

    /**
     * Find Views
     */
    protected void findViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.title);
        contentLayout = (FrameLayout) findViewById(R.id.content);
        leftButton = (Button) findViewById(R.id.button_back);
        leftImageButton = (ImageButton) findViewById(R.id.button_left_menu);
        rightButton = (ImageButton) findViewById(R.id.title_right_btn);
        rightTextButton = (Button) findViewById(R.id.title_right_donot_pay);
        titleTextView = (TextView) findViewById(R.id.textview_title);
        ll_bottomBar=(LinearLayout)findViewById(R.id.ll_bottom_bar);
        subTitleTextView = (TextView) findViewById(R.id.textview_sub_title);
        bottomBarLayout = (LinearLayout) findViewById(R.id.bottom_bar);
        btnActivity= (Button) findViewById(R.id.btn_activity);
        btnMyButton= (Button) findViewById(R.id.btn_my);
        btnSubscribe=(Button) findViewById(R.id.btn_subscribe);
        btnMyButton.setOnClickListener(onClickListener);
        btnSubscribe.setOnClickListener(onClickListener);
        btnActivity.setOnClickListener(onClickListener);
        httpUtils = new HttpUtils();
        httpParams = new HashMap<>();

    }

    /**
     * Set Content View
     *
     * @param view
     */
    public void setContentViewWithDefaultTitle(View view, boolean leftShow, int resId) {

        if (leftShow) {
            leftImageButton.setImageResource(R.drawable.icc_back2);
            leftImageButton.setOnClickListener(onClickListener);

        } else {
            leftImageButton.setImageResource(R.drawable.icc_slidingmenu);
        }
        if (resId != -1) {
            setTitleText(resId);
        } else {
            setTitleText(R.string.title_null);
        }
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    }

    /**
     * Same title handling as the View overload, but the inflated layout is added without clearing
     * existing children, so repeated calls stack layouts; a layoutResID of 0 or less adds nothing.
     */
    public void setContentViewWithDefaultTitle(int layoutResID, boolean leftShow, int resId) {


        if (leftShow) {
            leftImageButton.setImageResource(R.drawable.icc_back2);
            leftImageButton.setOnClickListener(onClickListener);

        } else {
            leftImageButton.setImageResource(R.drawable.icc_slidingmenu);
        }
        if (resId != -1) {
            setTitleText(resId);
        } else {
            setTitleText(R.string.title_null);
        }
        LayoutInflater flater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (layoutResID > 0) {
            View v = flater.inflate(layoutResID, null);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            contentLayout.addView(v, p);
        }

    }

    /**
     * Replaces the content area with the given view and leaves the title bar untouched.
     */
    public void setContentViewWithDefaultTitle(View view) {
        if (contentLayout.getChildCount() > 0) {
            contentLayout.removeAllViews();
        }
        contentLayout.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * The image and text right buttons are kept mutually exclusive: this one shows the image
     * button and hides the text one. A resource of -1 or a null listener keeps the current image
     * or listener.
     */
    public void setRightButton(int resource, OnClickListener l) {
        setRightBtnImage(resource);
        setRightListener(l);
        rightButton.setVisibility(View.VISIBLE);
        rightTextButton.setVisibility(View.GONE);
    }

    /**
     * Hides both right buttons first, then shows only the text button; the title is applied only
     * when CommonUtils.checkString accepts it, otherwise the previous text stays.
     */
    public void setRightTextButton(String title, OnClickListener l) {
        hideRightBtn();
        rightTextButton.setVisibility(View.VISIBLE);
        if (CommonUtils.checkString(title)) {
            rightTextButton.setText(title);
        }
        if (l != null) {
            rightTextButton.setOnClickListener(l);
        }

    }

    protected void setRightTextButtonTextSize(float size) {
        rightTextButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    /**
     * Like setRightButton, -1 keeps the current icon and a null listener keeps the current one;
     * the button is made visible either way.
     */
    public void setLeftBtnFunction(int resId, OnClickListener l) {
        setLeftBtnImage(resId);
        setLeftListener(l);
        leftImageButton.setVisibility(View.VISIBLE);
    }

    private void setLeftListener(View.OnClickListener listener) {
        if (leftImageButton != null && listener != null) {
            leftImageButton.setOnClickListener(listener);
        }
    }

    /**
     * Set back button images
     *
     * @param resource
     */
    private void setLeftBtnImage(int resource) {
        if (leftImageButton != null) {
            if (resource != -1) {
                leftImageButton.setImageResource(resource);
            }
        }
    }

    private void setRightListener(OnClickListener listener) {
        if (rightButton != null && listener != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    private void setRightBtnImage(int resource) {
        if (rightButton != null) {
            if (resource != -1)
                rightButton.setImageResource(resource);
        }
    }

    /**
     * 隐藏左边的按钮
     */
    public void hideLeftBt() {
        if (null != leftButton) {
            leftButton.setVisibility(View.GONE);
        }
        if (null != leftImageButton) {
            leftImageButton.setVisibility(View.GONE);
        }
    }

    protected void showLeftBt() {
        if (null != leftImageButton) {
            leftImageButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideRightBtn() {
        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
        }
        if (rightTextButton != null) {
            rightTextButton.setVisibility(View.GONE);
        }
    }

    public void displayRightBtn() {
        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleName(String titleName) {
        if (titleTextView != null && titleName != null) {
            // The name is wrapped in bold and underline markup and parsed by Html.fromHtml, so any
            // markup inside titleName is interpreted as well.
            titleTextView.setText(Html.fromHtml("<u><b>" + titleName + "</b></u>"));
        }
    }

    /**
     * Set Title by String Resource Id
     *
     * @param titleName
     */
    public void setTitleText(int titleName) {
        if (titleTextView != null) {
            // Ids of 0 or less are ignored. Titles longer than 12 characters are cut to their
            // first 12 and given "...", so a 15-character title is shown as 12 characters plus the
            // ellipsis.
            if (titleName > 0) {
                String title_name = getString(titleName);
                if (title_name.length() > 12) {
                    title_name = title_name.substring(0, 12) + "...";
                }
                titleTextView.setText(title_name);
            }
        }
    }

    /**
     * Set Title by String
     *
     * @param title
     */
    public void setTitleText(CharSequence title) {
        if (titleTextView != null && title != null) {
            titleTextView.setText(title);
        }
    }

    public void setTitleTextSize(float size) {
        if (titleTextView != null) {
            titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Accepts either a CharSequence or a string resource id as an Integer; any other type leaves
     * the subtitle text unchanged, yet the subtitle is still shown and the title shifted.
     */
    public void setSubTitleText(Object subTitle) {
        if (subTitleTextView != null) {
            subTitleTextView.setVisibility(View.VISIBLE);
            // The title's layout params are cast to RelativeLayout.LayoutParams, so the title view
            // must sit in a RelativeLayout. Dropping vertical centering and adding a 5-pixel top
            // margin moves the title up to make room for the subtitle.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleTextView.getLayoutParams();
            params.topMargin = 5;
            params.addRule(RelativeLayout.CENTER_VERTICAL, 0);
            titleTextView.setLayoutParams(params);
            if (subTitle != null && subTitle instanceof CharSequence) {
                subTitleTextView.setText((CharSequence) subTitle);
            } else if (subTitle instanceof Integer) {
                subTitleTextView.setText(getString((Integer) subTitle));
            }
        }
    }

    public void hideTitleBar() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    public void hideBottomBar() {
        if (bottomBarLayout != null) {
            bottomBarLayout.setVisibility(View.GONE);
        }
        if (ll_bottomBar != null) {
            ll_bottomBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // The closing slide animation is applied right after super.finish, mirroring the opening
        // slide set in onCreate.
        super.finish();
        overridePendingTransition(R.anim.slide_left_back, R.anim.slide_right_back);
    }

    public void setContentViewWithTitle(int titleLayoutID, int contentLayoutID) {
        // A titleLayoutID of 0 or less hides the whole title bar instead of replacing its
        // contents; likewise a contentLayoutID of 0 or less leaves the content area unchanged.
        if (titleLayoutID > 0) {
            titleLayout.removeAllViews();
            View v = LayoutInflater.from(this).inflate(titleLayoutID, null);
            titleLayout.addView(v);
        } else {
            titleLayout.setVisibility(View.GONE);
        }
        if (contentLayoutID > 0) {
            View v = LayoutInflater.from(this).inflate(contentLayoutID, null);
            if (contentLayout.getChildCount() > 0) {
                contentLayout.removeAllViews();
            }
            contentLayout.addView(v, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onLowMemory() {
        // Cancels any toast on screen when the system reports low memory.
        MyToast.cancel();
        super.onLowMemory();
    }

    public void showLoadingDialog(String msg, boolean cancelable) {
        if (mLoadingDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(baseContext);

            View v = inflater.inflate(R.layout.progress_dialog, null);

            mLoadingDialog = new LoadingDialog(BaseActivity.this);


        }
        // Cancelability is applied on every call, so one reused dialog can be modal for one
        // request and dismissible for the next.
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setCanceledOnTouchOutside(cancelable);

        mLoadingDialog.show();


    }

    public void hideLoadingDialog() {
        // Skips dismissing while the activity is finishing; hideForceLoadingDialog below dismisses
        // even then.
        if (!isFinishing() && mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void hideForceLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void hide() {
        // Requires showLoadingDialog to have run first, since mLoadingDialog is only created
        // there.
        mLoadingDialog.dismiss();
    }

    public boolean isLoadingDialogShowing() {
        return mLoadingDialog != null ? mLoadingDialog.isShowing() : false;
    }

    /**
     * Sets RESULT_OK, with data only when it is non-null, and closes the screen so the caller
     * receives the result.
     */
    public void resultOK(Intent data) {
        if (data != null) {
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * 接收需要登录的广播，收到后跳转到登录页面
     */
    public class NeedLoginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (Constants.INTENT_ACTION_NEED_LOGIN.equals(intent.getAction())) {
                // The activity that registered it (on a device also the receiving Context).
                CommonUtils.goToActivity(BaseActivity.this, LoginActivity.class, false, null);
            }
        }

    }

    /**
     * 获取httpUtils
     *
     * @return
     */
    public HttpUtils getHttpUtils() {
        return httpUtils;
    }

    public Map<String, String> getHttpParams() {
        return httpParams;
    }


    // 获取去除首尾空格后的文本
    protected String getPureText(TextView textView) {
        // Returns null for a null view; otherwise the text with surrounding whitespace removed, so
        // "  abc " gives "abc".
        return textView != null ? textView.getText().toString().trim() : null;
    }

    protected String getPureText(EditText editText) {
        return editText != null ? editText.getText().toString().trim() : null;
    }

}
