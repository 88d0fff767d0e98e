package com.quanotix.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Keeps the host activity in fa from onAttach on; fa is not cleared on detach.
 */
public class BaseFragment extends Fragment {
	protected FragmentActivity fa;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		fa = (FragmentActivity) activity;
	}
}
