/*
 * Loads the stored auto-bid settings with op 260 into checkboxes, text fields and four spinners.
 * The save button sends every field back with op 261 and shows the reply's message. The spinners
 * are filled from the month and rank lists in findViews, and the load then selects the server's
 * values by looking them up in the same lists, so those lists must hold the strings the server
 * uses.
 */
package com.quanotix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.utils.T;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投标机器人: the auto-bid settings, loaded from the server (op 260) and saved to it (op 261), which answers a bad value
 * with a message. Deadlines are picked from getMonthArray(36), credit grades from getRobotBidRankData.
 */
public class RobotBidActivity extends BaseActivity implements View.OnClickListener {
	private RequestQueue requestQueue;
	/**
	 * Field initializers run before findViews, so both lists already exist when the spinners are
	 * built from them.
	 */
	private ArrayList<String> months = DataService.getMonthArray(36);
	private ArrayList<CharSequence> ranks = DataService.getRobotBidRankData();
	private CheckBox state, worth, inspect, assurance;
	private EditText every, rateLeft, rateRight, retain;
	private Spinner deadlineLeft, deadlineRight, rankLeft, rankRight;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_robot_bid);
		TitleManager.showTitle(this, null, "投标机器人", true, 0, R.string.tv_back, 0);
		state = (CheckBox) findViewById(R.id.robot_state);
		worth = (CheckBox) findViewById(R.id.robot_worth);
		inspect = (CheckBox) findViewById(R.id.robot_inspect);
		assurance = (CheckBox) findViewById(R.id.robot_assurance);
		every = (EditText) findViewById(R.id.robot_every);
		rateLeft = (EditText) findViewById(R.id.robot_rate_left);
		rateRight = (EditText) findViewById(R.id.robot_rate_right);
		retain = (EditText) findViewById(R.id.robot_retain);
		deadlineLeft = spinner(R.id.robot_deadline_left, months);
		deadlineRight = spinner(R.id.robot_deadline_right, months);
		rankLeft = spinner(R.id.robot_rank_left, ranks);
		rankRight = spinner(R.id.robot_rank_right, ranks);
	}

	private Spinner spinner(int id, ArrayList<? extends CharSequence> items) {
		Spinner s = (Spinner) findViewById(id);
		// The items are copied into a new CharSequence list for the adapter's type, so later
		// changes to months or ranks do not reach the spinner.
		s.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_spinner_item, new ArrayList<CharSequence>(items)));
		return s;
	}

	@Override
	protected void init() {
		requestQueue = Volley.newRequestQueue(this);
		// The queue is created before this request and reused by the save in onClick.
		DataHandler.sendTrueRequest(requestQueue, DataHandler.getNewParameters("260"), this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject jo = (JSONObject) msg.obj;
				// Only a state of 1 checks the box; any other value, including a missing key,
				// leaves it unchecked.
				state.setChecked(jo.optInt("state") == 1);
				((TextView) findViewById(R.id.robot_balance)).setText(T.formatAmount(jo.optDouble("balance")) + "元");
				every.setText(jo.optString("every_money"));
				rateLeft.setText(jo.optString("rate_scope_left"));
				rateRight.setText(jo.optString("rate_scope_right"));
				// The lookup compares exact strings, so a deadline the server stores in any other
				// form than the list entries gives -1.
				deadlineLeft.setSelection(months.indexOf(jo.optString("deadline_left")));
				deadlineRight.setSelection(months.indexOf(jo.optString("deadline_right")));
				rankLeft.setSelection(ranks.indexOf(jo.optString("rank_left")));
				rankRight.setSelection(ranks.indexOf(jo.optString("rank_right")));
				retain.setText(jo.optString("retain_money"));
				worth.setChecked(jo.optInt("borrow_worth") == 1);
				inspect.setChecked(jo.optInt("borrow_inspect") == 1);
				assurance.setChecked(jo.optInt("borrow_assurance") == 1);
			}
		}, true);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.robot_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> mp = DataHandler.getNewParameters("261");
		// Each checkbox is sent as "1" or "0", matching the == 1 tests the load uses.
		mp.put("state", state.isChecked() ? "1" : "0");
		mp.put("every_money", every.getText().toString().trim());
		mp.put("rate_scope_left", rateLeft.getText().toString().trim());
		mp.put("rate_scope_right", rateRight.getText().toString().trim());
		// toString of the selected item gives the same text that the load matched against with
		// indexOf.
		mp.put("deadline_left", deadlineLeft.getSelectedItem().toString());
		mp.put("deadline_right", deadlineRight.getSelectedItem().toString());
		mp.put("rank_left", rankLeft.getSelectedItem().toString());
		mp.put("rank_right", rankRight.getSelectedItem().toString());
		mp.put("retain_money", retain.getText().toString().trim());
		mp.put("borrow_worth", worth.isChecked() ? "1" : "0");
		mp.put("borrow_inspect", inspect.isChecked() ? "1" : "0");
		mp.put("borrow_assurance", assurance.isChecked() ? "1" : "0");
		DataHandler.sendTrueRequest(requestQueue, mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ToastManager.show(RobotBidActivity.this, ((JSONObject) msg.obj).optString("msg"));
			}
		}, true);
	}
}
