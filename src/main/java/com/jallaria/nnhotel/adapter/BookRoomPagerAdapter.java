/*
 * Serves the given fragments to a ViewPager by position, with the list size as the page count.
 */
package com.jallaria.nnhotel.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragments, in list order.
 */
public class BookRoomPagerAdapter extends FragmentPagerAdapter {

	List<Fragment> mFragments;

	public BookRoomPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		// The list is kept by reference, so later changes to it change the pages.
		this.mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// position must be below the list size.
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments.size();
	}
}
