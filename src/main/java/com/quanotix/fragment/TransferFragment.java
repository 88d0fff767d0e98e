package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrezo.xhw.R;

/**
 * 债权转让
 */
public class TransferFragment extends BaseFragment {
	public static boolean isRefresh;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.screens_tab, container, false);
	}
}
