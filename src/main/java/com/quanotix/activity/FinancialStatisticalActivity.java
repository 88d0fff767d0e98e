/*
 * init fetches the op 263 list once. The prev and next buttons move monthIndex, and refreshData
 * works out the shown month from today's date, finds its entry and labels the buttons with the
 * neighbouring months.
 */
package com.quanotix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinancialStatistical;
import com.quanotix.manager.TitleManager;
import com.quanotix.utils.T;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

/**
 * 理财统计: the user's investment statistics (op 263), browsed month by month over the last twelve months.
 */
public class FinancialStatisticalActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Empty until op 263 replies; refreshData shows a blank entity for any month without an entry.
	 */
	private List<FinancialStatistical> mData = new ArrayList<FinancialStatistical>();
	/** 0..11, 11 being this month. */
	private int monthIndex = 11;
	private Button prev, next;
	private TextView date, count, invest, term, income, due, repay;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_financial_statistical);
		TitleManager.showTitle(this, null, "理财统计", true, 0, R.string.tv_back, 0);
		prev = (Button) findViewById(R.id.fs_prev);
		next = (Button) findViewById(R.id.fs_next);
		date = (TextView) findViewById(R.id.fs_date);
		count = (TextView) findViewById(R.id.fs_count);
		invest = (TextView) findViewById(R.id.fs_invest);
		term = (TextView) findViewById(R.id.fs_term);
		income = (TextView) findViewById(R.id.fs_income);
		due = (TextView) findViewById(R.id.fs_due);
		repay = (TextView) findViewById(R.id.fs_repay);
	}

	@Override
	protected void init() {
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), DataHandler.getNewParameters("263"), this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				mData = JSON.parseArray(((JSONObject) msg.obj).optJSONArray("list").toString(), FinancialStatistical.class);
				refreshData();
			}
		}, true);
	}

	@Override
	protected void setListener() {
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
	}

	/** Shows the month monthIndex (zeros when it has no entry) and the neighbouring months on the buttons. */
	private void refreshData() {
		Calendar c = Calendar.getInstance();
		// Shifts back from the current month. For example, monthIndex 9 is two months back, so in
		// March it shows January.
		c.add(Calendar.MONTH, monthIndex - 11);
		date.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
		FinancialStatistical month = new FinancialStatistical();
		for (FinancialStatistical entity : mData) {
			// The month number is not zero-padded, so for March an entry must end in "-3-1" to
			// match. If several entries match, the last one wins.
			if (entity.getDate().equals(c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-1")) {
				month = entity;
			}
		}
		count.setText(month.getCount() + "笔");
		invest.setText("￥" + month.getBorrow_money());
		term.setText(month.getBorrow_month() + "个月");
		income.setText("￥" + T.formatAmount(month.getMoney()));
		due.setText("￥" + T.formatAmount(month.getSum()));
		repay.setText(month.getRepay());
		// Steps back one month for the prev label, then forward two for the next label. For
		// example, showing March gives 2月 and 4月.
		c.add(Calendar.MONTH, -1);
		prev.setText((c.get(Calendar.MONTH) + 1) + "月");
		c.add(Calendar.MONTH, 2);
		next.setText((c.get(Calendar.MONTH) + 1) + "月");
		// Disabling the buttons at each end keeps monthIndex within 0..11.
		prev.setEnabled(monthIndex > 0);
		next.setEnabled(monthIndex < 11);
	}

	@Override
	public void onClick(View v) {
		// Any click that is not the prev button counts as next.
		monthIndex += v.getId() == R.id.fs_prev ? -1 : 1;
		refreshData();
	}
}
