/*
 * Shows a recharge or withdrawal form, chosen by the boolean extra "isRechange", and sends the
 * entered amount into the payment flow. onCreate sets the title and views, creates the Volley
 * queue and only then calls initInfo, which posts request "145" whose JSON reply arrives in
 * initHandler. That handler may send the user to OpenPayActivity or show bind-card and
 * open-account dialogs, then fills in the balances. It also stores the withdrawable amount, which
 * doCommit later uses as the upper limit before posting "183" (recharge) or "144" (withdrawal)
 * through PayManager.
 */
package com.quanotix.trusteeship;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.utils.L;
import com.quanotix.BaseApplication;
import com.quanotix.activity.BaseActivity;
import com.quanotix.activity.WithdrawRecordActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.T;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONObject;

public class RechargeWithdrawActivity extends BaseActivity implements View.OnClickListener{
	private boolean isRecharge;
	private EditText amount;
	private RequestQueue requestQueue;
	private Button button;
	double withdrawableAmount;
	private Map<String, String> mp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge_withdraw);
		// When the extra is absent, the screen runs in withdrawal mode.
		isRecharge = getIntent().getBooleanExtra("isRechange", false);
		L.d("isRechage = "+isRecharge);
		if(isRecharge){
			TitleManager.showTitle(this, null, R.string.recharge, true, 0, R.string.tv_back, 0);
		}else{
			// Only withdrawal mode puts a record label on the right of the title; recharge passes
			// 0 there.
			TitleManager.showTitle(this, null, R.string.withdraw_cash, true, 0, R.string.tv_back, R.string.withraw_record);
		}
		initView();
		requestQueue = Volley.newRequestQueue(this);
		initInfo();
	}
	
	@SuppressLint("NewApi")
	private void initView(){
		if(isRecharge) {
			((TextView) findViewById(R.id.tv_txOrCj)).setText("充值金额");
			((TextView) findViewById(R.id.title_usableAmount)).setText("其中可用余额为");
			// Recharge mode hides the maximum-withdrawal line, which is only filled in for
			// withdrawals.
			findViewById(R.id.available_amount).setVisibility(View.GONE);
		}
		amount = (EditText)  findViewById(R.id.withdraw_amount);
		LinearLayout right = (LinearLayout)findViewById(R.id.top_right_ll);
		right.setOnClickListener(this);
		button = (Button) findViewById(R.id.withdraw_ok);
		button.setOnClickListener(this);
	}
	private void initInfo(){
		// This local map is separate from the field mp that doCommit fills; userId and user_id
		// both carry the same user id.
		Map<String, String> mp= DataHandler.getNewParameters("145");
		BaseApplication ba= BaseApplication.getInstance();
		mp.put("userId",String.valueOf(ba.getCurrentUser().getId()));
		mp.put("user_id",String.valueOf(ba.getCurrentUser().getId()));
		DataHandler.sendPostRequest(requestQueue, mp, this, initHandler, true, false);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.withdraw_ok:
				//提交充值或提现
				doCommit();
				break;
			case R.id.top_right_ll:
				//提现记录
				UIManager.switcher(this, WithdrawRecordActivity.class);
				break;
			default:
				break;
		}
		
	}
		/**
		 * Runs on the main thread with the reply to request "145" in msg.obj.
		 */
		private Handler initHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				JSONObject job = (JSONObject)msg.obj;
				try {
					// A missing "ipsAcctNo" key throws and ends the handler in the catch below;
					// after finish() the rest of this method still runs.
					if (!job.getBoolean("ipsAcctNo")) {//没有开户
						Intent intent = new Intent(RechargeWithdrawActivity.this, OpenPayActivity.class);
						intent.putExtra("id", new StringBuilder(
								String.valueOf(BaseApplication.getInstance().getCurrentUser().getId())).toString());
						startActivity(intent);
						finish();
					}
					System.out.println("msg.what="+msg.what+" ,obj = "+msg.obj);
					TextView total= (TextView) findViewById(R.id.totalAmount);
					TextView rest= (TextView) findViewById(R.id.restAmount);
					TextView maxAmount= (TextView) findViewById(R.id.available_amount);
					int code = JSONManager.getError(job);
					// For ERROR_BIND_CARD, the dialog's cancel closes this screen and its confirm starts the
					// "172" flow through PayManager.
					if (code == PayManager.ERROR_BIND_CARD){
						View.OnClickListener cancelListener = new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								finish();
							}
						};
						View.OnClickListener confirmListener = new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Map<String, String> param = DataHandler.getParameters("172");
								param.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
								param.put("user_id", BaseApplication.getInstance().getCurrentUser().getId());
								PayManager.sendProcessToPay(fa, requestQueue, param, "绑定银行卡", true);
							}
						};
						Dialog dialog = UIManager.getCommonDialog(fa, job.optString("msg"), cancelListener, confirmListener);
						dialog.show();
					} else if (code == PayManager.ERROR_OPEN){
						PayManager.showOpenDialog(fa);
					}
					if (isRecharge) {
						total.setText(T.formatAmount(job.getDouble("userBalance")));
						// optDouble reads "withdrawalAmount" only when "balance" is JSON null.
						rest.setText(T.formatAmount(job.optDouble(job.isNull("balance") ? "withdrawalAmount":"balance")));
					} else {
						// doCommit checks each withdrawal against this value, so it stays 0 until
						// this line has run.
						RechargeWithdrawActivity.this.withdrawableAmount = job.getDouble("withdrawalAmount");
						total.setText(T.formatAmount(job.getDouble("userBalance")));
						rest.setText(T.formatAmount(job.getDouble("withdrawalAmount")));
						maxAmount.setText(Html.fromHtml(String.format(getString(R.string.bczgtxje), T.formatAmount(job.getDouble("withdrawalAmount")))));
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("WithdrawCashActivity.onActivityResult()" + "resultCode =" + resultCode);
		if(requestCode== 2056&&resultCode==RESULT_OK){
			button.setEnabled(true);
		}
	}
	private void doCommit() {
		
		String money = amount.getText().toString().trim();
		if(TextUtils.isEmpty(money)){
			ToastManager.show(RechargeWithdrawActivity.this, "金额不能为空");
			return;
		}
		if(isRecharge){
			 // Recharge sends the trimmed text as typed, without parsing it.
			 mp= DataHandler.getNewParameters("183");
			mp.put("id", BaseApplication.getInstance().getCurrentUser().getId());
			mp.put("money", money);
			PayManager.sendProcessToPay(this, requestQueue, mp,"充值", true);
		}else {
			// Text that is not a number, such as a lone ".", is refused like an empty amount.
			double withdrawAmount;
			try {
				withdrawAmount = Double.valueOf(money);
			} catch (NumberFormatException e) {
				ToastManager.show(RechargeWithdrawActivity.this, "请输入正确的金额");
				return;
			}
			// With withdrawableAmount 100.0, "150" is refused and "100" goes through, since equal
			// amounts pass.
			if(withdrawAmount>withdrawableAmount){
				ToastManager.showShort(this, "提现金额超出可提金额，请重新输入");
			}else{
				mp= DataHandler.getNewParameters("144");
				mp.put("id", BaseApplication.getInstance().getCurrentUser().getId());
				// The parsed double is sent back as text, so an input of "50" is posted as "50.0".
				mp.put("money", String.valueOf(withdrawAmount));
				PayManager.sendProcessToPay(this, requestQueue,mp,"提现", true);
			}
		}
		
	}
}
