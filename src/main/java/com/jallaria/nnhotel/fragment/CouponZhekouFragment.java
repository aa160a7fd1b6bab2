/*
 * Static fragment that inflates the fragment_branch_info layout and returns it without binding
 * data or listeners.
 */
package com.jallaria.nnhotel.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallaria.nnhotel.R;

public class CouponZhekouFragment extends Fragment {

	private View layout;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        
		
		// The old view is dropped, so each onCreateView returns a newly inflated layout.
		if(layout != null)
        {
        	layout = null;
        }
		
        layout = inflater.inflate(R.layout.fragment_branch_info, container, false);

        return layout;
    }
}
