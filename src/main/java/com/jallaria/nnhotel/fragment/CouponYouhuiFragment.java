/*
 * Static fragment that inflates the fragment_listview layout and returns it with no data or
 * listeners attached.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallaria.nnhotel.R;

public class CouponYouhuiFragment extends Fragment {

	private View layout;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        
		
		// Each call inflates a fresh view and replaces any view kept from an earlier creation
		// rather than reusing it.
		if(layout != null)
        {
        	layout = null;
        }
        layout = inflater.inflate(R.layout.fragment_listview, container, false);
        
        return layout;
    }
}
