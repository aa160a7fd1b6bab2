/*
 * Fragment base that offers a title hook, and getTitleText returns null unless a subclass
 * overrides it.
 */
package com.jallaria.nnhotel.fragment;

import android.support.v4.app.Fragment;

public class HomeFragment extends Fragment
{
	// 页面上显示的标题文字
	public String getTitleText()
	{
		return null;
		
	}
	
}
