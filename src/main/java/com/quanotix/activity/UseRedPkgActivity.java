/*
 * Lets the user apply one red packet to an investment before paying. init, which the retry button
 * also reruns, sends request 181 with the user id. The handler opens OpenPayActivity when
 * ipsAcctNo is false; for error -1 it reveals the page, binds the views and feeds the parsed
 * packet list into the grid. A grid click compares the intent's amount with the packet's
 * employ_rule and amount and with the registration-only flag. It then either shows a usage
 * condition and clears position to -1, or shows the reduced payment and stores position. The pay
 * button sends request 16 with the chosen packet id through TrusteeshipMgr.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.TrusteeshipMgr;
import com.quanotix.view.LoadStatusBox;
import com.quanotix.view.NoScrollGridView;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UseRedPkgActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private List<Boolean> mIs_registPkg;
	/**
	 * Set from isHaveRegisterRedPacket; when true, only packets flagged is_register_red_packet can
	 * be applied.
	 */
	private boolean is_registPkg;
	/**
	 * Index into mDatas of the applied packet, or -1 when none is applied; goPay reads it.
	 */
	private int position = -1;
	private RequestQueue mQueue;
	private RedPkgGridAdapter mAdapter;
	private List<Map<String, Object>> mDatas;
	private DisplayMetrics mDisplay;
	private NoScrollGridView mGridView;
	/**
	 * Passed to Integer.parseInt on every grid click, so it must hold a whole number.
	 */
	private String mPayAmount;
	private int real_pay;
	private TextView mTv_pay;
	private TextView mTv_condition;
	private TextView mTv_name;
	private TextView mTv_real_pay;
	private TextView mTv_hint;
	private Button mBtn_pay;
	private RelativeLayout[] pkgs;
	/**
	 * Current user id, sent as id in request 181 and as userId in request 16.
	 */
	private String id;
	private LoadStatusBox loadbox;
	private String redpacketId;
	private String dealPwd;
	private String borrowId;

	@Override
	protected void findViews() {
		super.findViews();
		setContentView(R.layout.activity_use);
		TitleManager.showTitle(this, "使用红包", false);
		// INVISIBLE hides the page but keeps its layout space until a response with error -1 makes
		// it visible.
		findViewById(R.id.user_pkg_ll_container).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void init() {
		User user = BaseApplication.getInstance().getCurrentUser();
		boolean logged = user.isLogged();
		if (!logged) {
			UIManager.getLoginDialog(this, R.string.login_overdue);
		} else {
			this.id = user.getId();
			// 网络读取数据; a retry reuses the queue
			if (mQueue == null) {
				mQueue = Volley.newRequestQueue(this);
			}
			loadbox = (LoadStatusBox) findViewById(R.id.loadStatusBox);
			loadbox.setOnClickListener(this);
			loadbox.loading();
			mPayAmount = getIntent().getStringExtra("amount");
			borrowId = getIntent().getStringExtra("borrowId");
			dealPwd = getIntent().getStringExtra("dealPwd");
			Map<String, String> map = DataHandler.getNewParameters("181");
			map.put("id", id);
			DataHandler.sendTrueRequest(mQueue, map, this, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					// 解析数据
					System.out.println(msg.obj.toString());
					JSONObject jobj = JSONManager.getJSONObject(msg.obj
							.toString());
					int error;
					try {
						boolean ipsAcctNo = jobj.getBoolean("ipsAcctNo");
						if (!ipsAcctNo) {
							Intent intent = new Intent(UseRedPkgActivity.this,
									OpenPayActivity.class);
							intent.putExtra("id",id);
							startActivity(intent);
							finish();
						}
						error = jobj.getInt("error");
						jobj.getInt("totalNum");
						// Codes -3 and -2 mark loading as failed and toast the server's msg; -1
						// fills the page; any other code leaves the box loading.
						switch (error) {
						case -3:
							loadbox.failed();
							ToastManager
									.showShort(UseRedPkgActivity.this,
											jobj.getString("msg"));
							break;
						case -2:
							loadbox.failed();
							ToastManager
									.showShort(UseRedPkgActivity.this,
											jobj.getString("msg"));
							break;
						case -1:
							loadbox.success();
							findViewById(R.id.user_pkg_ll_container)
									.setVisibility(View.VISIBLE);
							initView();
							mTv_pay = (TextView) findViewById(R.id.tv_pay);
							mTv_pay.setText(mPayAmount + "元");
							// isHaveRegisterRedPacket values other than 0 or 1 leave is_registPkg
							// as it was.
							JSONObject ob2 = new JSONObject(msg.obj.toString());
							int registerPkgStatus = ob2
									.getInt("isHaveRegisterRedPacket");
							switch (registerPkgStatus) {
							case 0:
								is_registPkg = false;
								break;
							case 1:
								is_registPkg = true;
								break;
							}
							// Each parsed map must carry id, name, amount, employ_rule and
							// is_register_red_packet, since click handling and goPay read them.
							mDatas = DataService.getRedPkgData(msg.obj
									.toString());
							if (mDatas != null) {
								mIs_registPkg = new ArrayList<Boolean>();
								for (int i = 0; i < mDatas.size(); i++) {
									Map<String, Object> m = mDatas.get(i);
									mIs_registPkg.add((Boolean) m
											.get("is_register_red_packet"));
								}
							}
							setViews();
							System.out.println(mDatas.size() + "##########");
							break;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, false);
		}
	}

	private void initView() {
		mGridView = (NoScrollGridView) findViewById(R.id.gridview);
		getScreenDen();
		mTv_name = (TextView) findViewById(R.id.tv_name);
		mTv_condition = (TextView) findViewById(R.id.tv_condition);
		mTv_real_pay = (TextView) findViewById(R.id.tv_real_pay);
		mTv_real_pay.setText(mPayAmount);
		mTv_hint = (TextView) findViewById(R.id.tv_hint);
		mBtn_pay = (Button) findViewById(R.id.btn_pay);
		mBtn_pay.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
	}

	private void getScreenDen() {
		mDisplay = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(mDisplay);
	}

	/**
	 * The first call builds the adapter from mDatas, mPayAmount and is_registPkg; later calls only
	 * notify the existing adapter.
	 */
	protected void setViews() {
		if (mAdapter == null) {
			mAdapter = new RedPkgGridAdapter(UseRedPkgActivity.this, mDatas,
					mPayAmount, is_registPkg);
			mGridView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Example with 1000 to invest: a packet with employ_rule 500 and amount 50 passes both checks,
	 * and truePay shows 950元 unless the registration-only rule meets a non-registration packet.
	 * With 300 to invest, the same packet fails 300 <= 500, so userRegistPkg shows its condition.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, Object> map = mDatas.get(position);
		if (Integer.parseInt(mPayAmount) <= Integer.parseInt(map.get(
				"employ_rule").toString())) {
			userRegistPkg(map);
		} else {
			if (Integer.parseInt(mPayAmount) <= Integer.parseInt(map.get(
					"amount").toString())) {
				userRegistPkg(map);
			} else {
				mTv_hint.setVisibility(View.GONE);
				if (is_registPkg) {
					if ((Boolean) map.get("is_register_red_packet")) {
						truePay(map, position);
					} else {
						mTv_name.setText(map.get("name").toString());
						mTv_condition.setText("使用条件：");
						mTv_real_pay.setText("此次投资只可使用注册红包");
						this.position = -1;
					}
				} else {
					truePay(map, position);
				}
			}
		}

	}

	/**
	 * Subtracts the packet amount from the investment, e.g. 1000 - 50 = 950, and remembers
	 * position so goPay sends this packet's id.
	 */
	private void truePay(Map<String, Object> map, int position) {
		mTv_name.setText(map.get("name").toString());
		mTv_condition.setText("实际支付：");
		int old_pay = Integer.parseInt(mPayAmount);
		int red_pay = Integer.parseInt(map.get("amount").toString());
		int t_pay = old_pay - red_pay;
		mTv_real_pay
				.setText(t_pay + "元");
		this.position = position;
	}

	/**
	 * Every branch clears position, so no packet is sent. Registration-only mode with a
	 * non-registration packet names that rule; all other cases state the employ_rule minimum.
	 */
	public void userRegistPkg(Map<String, Object> map) {
		if (is_registPkg) {
			if ((Boolean) map.get("is_register_red_packet")) {
				mTv_name.setText(map.get("name").toString());
				mTv_condition.setText("使用条件：");
				mTv_real_pay.setText("单笔投资金额必须大于" + map.get("employ_rule")
						+ "元才能使用该红包");
				this.position = -1;
			} else {
				mTv_name.setText(map.get("name").toString());
				mTv_condition.setText("使用条件：");
				mTv_real_pay.setText("此次投资只可使用注册红包");
				this.position = -1;
			}
		} else {
			mTv_name.setText(map.get("name").toString());
			mTv_condition.setText("使用条件：");
			mTv_real_pay.setText("单笔投资金额必须大于" + map.get("employ_rule")
					+ "元才能使用该红包");
			this.position = -1;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The retry button reruns init, which reuses the existing request queue.
		case R.id.loadErrorBn:
			init();
			break;
		case R.id.btn_pay:
			goPay();
			break;
		}

	}

	/**
	 * With position -1 the request carries an empty redpacketId, so the payment is made without a
	 * packet; when TrusteeshipMgr.isEnable() is false nothing is sent.
	 */
	private void goPay() {
		if (position != -1) {
			Map<String, Object> resultMap = mDatas.get(position);
			redpacketId = resultMap.get("id").toString();
		} else {
			redpacketId = "";
		}
		Map<String, String> map = DataHandler.getNewParameters("16");
		map.put("borrowId", borrowId);
		map.put("userId", id);
		map.put("redpacketId", redpacketId);
		map.put("dealPwd", dealPwd);
		map.put("amount", mPayAmount);
		if(TrusteeshipMgr.isEnable()){
			TrusteeshipMgr.bidInvest(UseRedPkgActivity.this,mQueue,map);
		}
	}
}
