/*
 * Shows the details of one experience-fund investment for the logged-in user. findViews inflates
 * the layout and hides the detail container. init then checks the login, reads the borrow and
 * invest ids from the launching intent and sends one request whose Handler callback fills the text
 * views. A LoadStatusBox shows loading, success or failure, and a click on its error button calls
 * init again. The request queue is stopped when the activity is destroyed.
 */
package com.quanotix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.LoadStatusBox;
import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验标的详情界面
 * 
 */
public class ExpDetailsActivity extends BaseActivity implements View.OnClickListener {
	private RequestQueue mQueue;
	private LoadStatusBox loadbox;
	private TextView mTv_name;
	private TextView mTv_rate;
	private TextView mTv_deadline;
	private TextView mTv_bid;
	private TextView mTv_expire;
	private TextView mTv_amount;
	private TextView mTv_exp_amount;
	private TextView mTv_profit;
	private TextView mTv_interestPaid;
	private Map<String, String> map;
	private String investId;
	private String id;
	private String bid_id;

	@Override
	protected void findViews() {
		super.findViews();
		setContentView(R.layout.activity_exp_detail);
		TitleManager.showTitle(this, R.string.title_exp, false);
		// The container stays hidden until a response carries error code -1, so empty fields are
		// not shown while loading or after a failure.
		findViewById(R.id.ll_container).setVisibility(View.INVISIBLE);
		loadbox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
		initView();
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	private void initView() {
		mTv_name = (TextView) findViewById(R.id.name);
		mTv_rate = (TextView) findViewById(R.id.rate);
		mTv_deadline = (TextView) findViewById(R.id.deadline);
		mTv_bid = (TextView) findViewById(R.id.bid_time);
		mTv_expire = (TextView) findViewById(R.id.expire_time);
		mTv_amount = (TextView) findViewById(R.id.money);
		mTv_exp_amount = (TextView) findViewById(R.id.low_money);
		mTv_profit = (TextView) findViewById(R.id.profit);
		mTv_interestPaid = (TextView) findViewById(R.id.interest);

	}

	@Override
	protected void init() {
		super.init();
		User user = BaseApplication.getInstance().getCurrentUser();
		boolean logged = user.isLogged();
		// Without a login only the dialog is shown, and no request is sent.
		if (!logged) {
			UIManager.getLoginDialog(ExpDetailsActivity.this,
					R.string.login_overdue);
		} else {
			// The extra keys must match what the caller puts in, including the spelling inverst_id
			// that ExperActivity uses.
			bid_id = getIntent().getStringExtra("bid_id");
			investId = getIntent().getStringExtra("inverst_id");
			loadbox.setOnClickListener(this);
			loadbox.loading();
			// The queue is built on the first call; a retry reuses it.
			if (mQueue == null) {
				mQueue = Volley.newRequestQueue(this);
			}
			// The map starts from DataHandler's base parameters for request code 179, then gets
			// the borrow, invest and user ids added.
			map = DataHandler.getNewParameters("179");
			map.put("borrowId", bid_id);
			map.put("investId", investId);
			map.put("id", user.getId());
			DataHandler.sendTrueRequest(mQueue, map, ExpDetailsActivity.this,
					new Handler() {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							System.out.println(msg.obj.toString());
							JSONObject jobj = JSONManager
									.getJSONObject(msg.obj.toString());
							try {
								int error = jobj.getInt("error");
								switch (error) {
								// Codes -3 and -2 both mark the load as failed and toast the
								// server's msg. Any other code except -1 does nothing, so the box
								// keeps its loading state.
								case -3:
									loadbox.failed();
									ToastManager.show(ExpDetailsActivity.this,
											jobj.getString("msg"));
									break;
								case -2:
									loadbox.failed();
									ToastManager.show(ExpDetailsActivity.this,
											jobj.getString("msg"));
									break;
								case -1:
									// 加载数据成功
									loadbox.success();
									findViewById(R.id.ll_container)
											.setVisibility(View.VISIBLE);
									mTv_name.setText(jobj.getString("title"));
									mTv_rate.setText(jobj.get("apr").toString()
											+ "%");
									// receiveTime and time are optional objects whose time field
									// holds epoch milliseconds; for example, 0 formats as
									// 1970-01-01 in a UTC time zone. When an object is missing,
									// the field is cleared instead of keeping an old value.
									JSONObject receive_time = jobj
											.optJSONObject("receiveTime");
									SimpleDateFormat sdf1 = new SimpleDateFormat(
											"yyyy-MM-dd");
									if (receive_time != null) {
										mTv_expire.setText(sdf1
												.format(new Date(receive_time
														.getLong("time"))));
									} else {
										mTv_expire.setText(null);
									}
									JSONObject exp_time = jobj
											.optJSONObject("time");
									SimpleDateFormat sdf2 = new SimpleDateFormat(
											"yyyy-MM-dd");
									if (exp_time != null) {
										mTv_bid.setText(sdf2.format(new Date(
												exp_time.getLong("time"))));
									} else {
										mTv_bid.setText(null);
									}
									mTv_deadline.setText(jobj
											.getString("period"));
									mTv_amount.setText(String.valueOf(jobj
											.getInt("amount"))
											+ "元");
									mTv_exp_amount.setText(String.valueOf(jobj
											.getInt("balance2"))
											+ "元");
									mTv_profit.setText(jobj.get("receiveInterest").toString());
									// A status of -1 shows 否 and 0 shows 是; any other value leaves
									// the interest text unchanged.
									int status = (Integer) jobj.get("status");
									switch (status) {
									case -1:
										mTv_interestPaid.setText("否");
										break;
									case 0:
										mTv_interestPaid.setText("是");
										break;

									default:
										break;
									}

									break;

								default:
									break;
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, false);
		}

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {

		// Re-running init repeats the login check and rebuilds the parameter map, then sends the
		// request again on the existing queue.
		case R.id.loadErrorBn:
			// 加载失败 从新加载
			init();
			break;

		default:
			break;
		}

	}

}
