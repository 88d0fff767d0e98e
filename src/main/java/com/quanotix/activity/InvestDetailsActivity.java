package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;

import com.valrezo.xhw.R;

public class InvestDetailsActivity extends BaseActivity2 {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class
		// setup runs.
		setContentView(R.layout.activity_invest_details);
		super.onCreate(savedInstanceState);
		findViewById(R.id.invest_details_mc).setVisibility(View.INVISIBLE);
		findViews();
		init();
	}

	private void findViews() {
	}
	
	private void init() {

	}

	@Override
	protected void onPreActionBar() {
		setActivityTitle("标的详情");
		setRightMenuMode(1);
	}

}
