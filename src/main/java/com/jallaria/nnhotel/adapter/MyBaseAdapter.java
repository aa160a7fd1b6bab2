/*
 * Base adapter whose subclasses replace their list via setData or extend it via addData.
 */
package com.jallaria.nnhotel.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class MyBaseAdapter extends BaseAdapter {
	public abstract void setData(ArrayList<? extends Object> list);
	public abstract void addData(ArrayList<? extends Object> list);

}
