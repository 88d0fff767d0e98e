/*
 * onCreate sets the layout, runs the base setup, hides the content, binds the views and then sends
 * op 211. On success, show fills the texts, the audit, question and investor lists and a repayment
 * plan computed by Calculator, then sets the bid button's state. If the reply is an error or show
 * throws, the load box shows failure along with the server's msg. onClick reruns init for the
 * loadErrorBn view and opens TenderBidActivity for any other view. An audit row opens the
 * certificate preview for that item.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.adapter.BorrowQuestionAdpter;
import com.quanotix.adapter.BorrowerRecordBidAdpter;
import com.quanotix.adapter.CalcHuanKuangAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.Utils;
import com.quanotix.utils.Calculator;
import com.quanotix.view.CountingText;
import com.quanotix.view.LoadStatusBox;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标的详情 (op 211): the bid, its audit items, questions, investors and repayment plan, and the bid
 * button. Extras: borrowId (String), is_stick and timeMillis (presale), page_type 0 (the borrower's
 * own bid: no bid button).
 */
public class InvestDetailsActivity extends BaseActivity2 implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private LoadStatusBox loadbox;
	private TextView title, amount, rate, period, repay, schedule;
	private CountingText time;
	private Button bid;
	private ListView audits, questions, records, plan;
	/**
	 * Kept from the last reply so onItemClick can find an audit's images by its position.
	 */
	private JSONArray auditData;
	/**
	 * Must hold a numeric string, because onClick parses it with Long.parseLong.
	 */
	private String borrowId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place when the base class
		// setup runs.
		setContentView(R.layout.activity_invest_details);
		super.onCreate(savedInstanceState);
		// Hidden until show succeeds, so a half-filled page is never visible.
		findViewById(R.id.invest_details_mc).setVisibility(View.INVISIBLE);
		findViews();
		init();
	}

	private void findViews() {
		loadbox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
		title = (TextView) findViewById(R.id.invest_details_title);
		amount = (TextView) findViewById(R.id.invest_details_amount);
		rate = (TextView) findViewById(R.id.invest_details_rate);
		period = (TextView) findViewById(R.id.invest_details_period);
		repay = (TextView) findViewById(R.id.invest_details_repay);
		schedule = (TextView) findViewById(R.id.invest_details_schedule);
		time = (CountingText) findViewById(R.id.invest_details_time);
		bid = (Button) findViewById(R.id.invest_details_bid);
		audits = (ListView) findViewById(R.id.invest_details_audits);
		questions = (ListView) findViewById(R.id.invest_details_questions);
		records = (ListView) findViewById(R.id.invest_details_records);
		plan = (ListView) findViewById(R.id.invest_details_plan);
		loadbox.setOnClickListener(this);
		bid.setOnClickListener(this);
		audits.setOnItemClickListener(this);
	}

	private void init() {
		borrowId = getIntent().getStringExtra("borrowId");
		loadbox.loading();
		Map<String, String> map = DataHandler.getNewParameters("211");
		map.put("borrowId", borrowId);
		DataHandler.sendTrueRequest(requestQueue, map, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject j = (JSONObject) msg.obj;
				try {
					// -1 means success. A JSONException from show, such as a missing key, falls
					// through to the failure state and toast.
					if (msg.what == -1) {
						show(j);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				loadbox.failed();
				ToastManager.showShort(InvestDetailsActivity.this, j.optString("msg"));
			}
		}, false);
	}

	private void show(JSONObject j) throws JSONException {
		title.setText(j.getString("title"));
		amount.setText("借款金额：￥" + StringManager.parseAmount(j.getString("amount")));
		rate.setText("年化利率：" + j.getString("apr") + "%");
		// The unit text comes from Utils.getPeriodUnitText using period_unit and is appended after
		// the number.
		period.setText("借款期限：" + j.getInt("period") + Utils.getPeriodUnitText(j.getInt("period_unit")));
		repay.setText("还款方式：" + j.getString("repayment_type_name"));
		schedule.setText("投标进度：" + j.getString("loan_schedule") + "%");
		auditData = j.getJSONArray("audits");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < auditData.length(); i++) {
			names.add(auditData.getJSONObject(i).getString("name"));
		}
		audits.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		questions.setAdapter(new BorrowQuestionAdpter(this, JSONManager.getlistForJson(j.getJSONArray("questions"))));
		records.setAdapter(new BorrowerRecordBidAdpter(this, JSONManager.getlistForJson(j.getJSONArray("investors"))));
		// The plan is computed on the device from the amount, repayType, apr, period and unit, not
		// read from the reply.
		plan.setAdapter(new CalcHuanKuangAdapter(this, Calculator.calc(j.getDouble("amount"), j.getInt("repayType"),
				j.getDouble("apr"), j.getInt("period"), j.getInt("period_unit")).getList()));
		// Defaults to 0 when the extra is missing, so the presale branch is skipped.
		long left = getIntent().getLongExtra("timeMillis", 0);
		// A fully funded bid takes precedence; the presale countdown is considered only while
		// needAmount is above 0.
		if (j.getDouble("needAmount") <= 0) {
			bid.setText("已满标");
			bid.setEnabled(false);
		} else if (getIntent().getBooleanExtra("is_stick", false) && left > 0) {
			bid.setText("预售中");
			bid.setEnabled(false);
			time.setVisibility(View.VISIBLE);
			time.setCountTimer(left);
		}
		// The default of -1 keeps the button on any screen that does not pass page_type.
		if (getIntent().getIntExtra("page_type", -1) == 0) {
			bid.setVisibility(View.GONE);
		}
		findViewById(R.id.invest_details_mc).setVisibility(View.VISIBLE);
		loadbox.success();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.loadErrorBn) {
			init();
		} else {
			Intent it = new Intent(this, TenderBidActivity.class);
			it.putExtra(TenderBidActivity.TYPE, TenderBidActivity.INVEST);
			// TenderBidActivity receives the id as a long, unlike the String extra this screen
			// received.
			it.putExtra("borrowId", Long.parseLong(borrowId));
			startActivity(it);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			JSONObject a = auditData.getJSONObject(position);
			ArrayList<String> paths = new ArrayList<String>();
			// Collects every image path of the tapped audit item for the preview screen.
			for (int i = 0; i < a.getJSONArray("images").length(); i++) {
				paths.add(a.getJSONArray("images").getString(i));
			}
			Intent it = new Intent(this, CertificatePreviewActivity.class);
			it.putExtra("AuditSubjectName", a.getString("name"));
			it.putStringArrayListExtra("image_path", paths);
			startActivity(it);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreActionBar() {
		setActivityTitle("标的详情");
		setRightMenuMode(1);
	}

}
