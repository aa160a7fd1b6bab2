package com.jallaria.nnhotel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jallaria.nnhotel.common.MyToast;
import com.jallaria.nnhotel.fragment.SlidingMenuFragment;
import com.jallaria.nnhotel.sild.SlidingActivityBase;
import com.jallaria.nnhotel.sild.SlidingActivityHelper;
import com.jallaria.nnhotel.sild.SlidingMenu;
import com.jallaria.nnhotel.utils.CommonUtils;

/**
 * Activity with a sliding menu behind its content. Menu work is delegated to
 * SlidingActivityHelper.
 */
public class SlidingMenuActivity extends BaseActivity implements SlidingActivityBase {
	private String tag = "SlidingMenuActivity";
	protected SlidingActivityHelper helper;
	protected SlidingMenu slidingMenu;
	protected long exitTimeGap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.i(tag, "============onCreate===========");
		super.onCreate(savedInstanceState);
		// The helper is created after super.onCreate and before initSlidingMenu, because
		// setBehindContentView and getSlidingMenu go through it.
		helper = new SlidingActivityHelper(this);
		helper.onCreate(savedInstanceState);
		initSlidingMenu();
	}

	private void initSlidingMenu() {
		setBehindContentView(R.layout.slidemenu_frame);
		FragmentManager fraMgr = getSupportFragmentManager();
		SlidingMenuFragment slidingmenuFragment = new SlidingMenuFragment();
		// The behind layout is set first so that menu_frame exists when the fragment transaction
		// runs.
		fraMgr.beginTransaction().replace(R.id.menu_frame, slidingmenuFragment).commit();
		slidingMenu = getSlidingMenu();
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);// 设置阴影宽度
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);// 设置滑动菜单的偏移
		slidingMenu.setFadeEnabled(true);// 启用滑动菜单的褪色效果
		slidingMenu.setFadeDegree(0.5f);// 设置滑动菜单的褪色度
		slidingMenu.setTouchModeAbove(1);// 设置slidingmenu滑动时的手势模式
	}

	/**
	 * With has true, sliding stays enabled only while the menu is open, so the content screen
	 * cannot be swiped open. With has false, the listeners are removed and the current sliding
	 * state is left as it is.
	 */
	protected void setOnMenuOpenListener(boolean has) {
		if (has) {
			slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
				@Override
				public void onOpen() {
					if (slidingMenu.isMenuShowing()) {
						setSlidingEnabled(true);// 打开侧滑菜单，则启用侧滑
					} else {
						setSlidingEnabled(false);// 隐藏侧滑菜单，则屏蔽侧滑
					}
				}
			});
			slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
				@Override
				public void onClose() {
					setSlidingEnabled(false);// 侧滑关闭时，屏蔽掉滑动操作
				}
			});
		} else {
			slidingMenu.setOnOpenListener(null);
			slidingMenu.setOnCloseListener(null);
		}
	}

	protected void setSlidingEnabled(boolean enable) {
		slidingMenu.setSlidingEnabled(enable);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			toggle();
			break;
		case KeyEvent.KEYCODE_BACK:
			if (slidingMenu.isMenuShowing()) {
				this.toggle();
			} else {
				// A second back press within 1500 ms exits the app. exitTimeGap starts at 0, so
				// the first press always shows the toast and records the time.
				if (System.currentTimeMillis() - exitTimeGap < 1500) {
					CommonUtils.exitApp();
				} else {
					MyToast.showToast(this, R.string.push_again_to_quit);
					exitTimeGap = System.currentTimeMillis();
				}
			}
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		// The menu and back keys are handled here; every other key, the volume keys among them,
		// takes the default handling.
		return true;
	}

	@Override
	public View findViewById(int id) {
		// Views not found in the content are looked up through the helper, which covers the behind
		// layer.
		View v = super.findViewById(id);
		if (v != null)
			return v;
		return helper.findViewById(id);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
    	Log.i(tag, "============onCreate===========");
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after the activity's own.
        helper.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The helper's state is saved with the activity state so it can be passed back to
        // helper.onCreate.
        helper.onSaveInstanceState(outState);
    }

    /**
     * Sets the behind content view.
     */
    @Override
    public void setBehindContentView(View view,
            android.view.ViewGroup.LayoutParams layoutParams) {
        helper.setBehindContentView(view, layoutParams);
    }

    /**
     * Set the behind content view.
     */
    @Override
    public void setBehindContentView(View view) {
        setBehindContentView(view, new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT));
    }

    /**
     * Set the behind content view.
     */
    @Override
    public void setBehindContentView(int layoutResID) {
        setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
	public void setContentView(int layoutResID) {
		// Inflated layouts go through setContentView(View), so every path ends at
		// registerAboveContentView.
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}
    
    /**
     * Set the over layer view.
     */
    @Override
    public void setContentView(View v) {
        setContentView(v, new android.view.ViewGroup.LayoutParams(
        		android.view.ViewGroup.LayoutParams.MATCH_PARENT,
        		android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Set the over layer view.
     */
    @Override
    public void setContentView(View v, android.view.ViewGroup.LayoutParams params) {
    	// The view is placed through the base class's titled setContentView, then registered with
    	// the helper as the above layer.
    	super.setContentViewWithDefaultTitle(v, false, R.string.app_name);
        helper.registerAboveContentView(v, params);
    }

    /**
     * Gets the sliding menu.
     *
     * @return the sliding menu
     */
    @Override
    public SlidingMenu getSlidingMenu() {
        return helper.getSlidingMenu();
    }

    /**
     * Toggle the SlidingMenu. If it is open, it will be closed, and vice versa.
     */
    @Override
    public void toggle() {
        helper.toggle();
    }

    /**
     * Close the SlidingMenu and show the content view.
     */
    @Override
    public void showContent() {
        helper.showContent();
    }

    /**
     * Open the SlidingMenu and show the menu view.
     */
    @Override
    public void showMenu() {
        helper.showMenu();
    }

    /**
     * Open the SlidingMenu and show the secondary (right) menu view. Will default to the regular menu
     * if there is only one.
     */
    @Override
    public void showSecondaryMenu() {
        helper.showSecondaryMenu();
    }

    @Override
    public void setSlidingActionBarEnabled(boolean slidingActionBarEnabled) {
        helper.setSlidingActionBarEnabled(slidingActionBarEnabled);
    }
	
}
