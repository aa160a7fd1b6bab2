/*
 * Contract for an activity that hosts a SlidingMenu: setting the view behind the content (by
 * layout id, by view, or by view with layout params), reaching the menu itself, and switching
 * between content, menu and secondary menu.
 */
package com.jallaria.nnhotel.sild;

import android.view.View;
import android.view.ViewGroup;

public interface SlidingActivityBase {
    
    public void setBehindContentView(int id);
    
    public void setBehindContentView(View v);
    
    public void setBehindContentView(View v, ViewGroup.LayoutParams params);
    
    public SlidingMenu getSlidingMenu();
    
    public void toggle();
    
    public void showContent();
    
    public void showMenu();
    
    public void showSecondaryMenu();
    
    public void setSlidingActionBarEnabled(boolean b);
    
}
