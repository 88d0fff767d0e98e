/*
 * Screen for opening the hosted payment account: it loads the current user's record to prefill the
 * phone field, and the OK button sends an account-opening request through
 * PayManager.sendProcessToPay. That call then opens the returned payment page or shows the
 * server's error. One Volley queue made in onCreate serves both the prefill request and the
 * submit.
 */
package com.quanotix.trusteeship;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.activity.BaseActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONObject;

public class OpenPayActivity extends BaseActivity implements OnClickListener {

	private FragmentActivity act = this;

	private EditText edtRealname;

	private EditText edtIdNo;

	private EditText edtPhone1;

	@SuppressWarnings("unused")
	private EditText edtEmail;

	private Button bnOK;

	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_open_pay);
		// The queue is created before super.onCreate so it already exists for init() and
		// gotoOpen(), which both send through it.
		requestQueue = Volley.newRequestQueue(act);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, "开通第三方托管账户", true, 0, R.string.tv_back, 0);
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.top_left_ll);
		// The title bar's left area works as the back button.
		ll.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				OpenPayActivity.this.onBackPressed();
			}
		});
	}

	@Override
	public void findViews() {
		bnOK = (Button) this.findViewById(R.id.bn_ok);
		edtPhone1 = (EditText) this.findViewById(R.id.edt_phone1);

		bnOK.setOnClickListener(this);
	}

	@SuppressLint("HandlerLeak")
	protected void init() {
		// The current user's id is added to DataHandler's parameter map for request type "3"; the
		// handler below receives the reply.
		Map<String, String> param = DataHandler.getParameters("3");
		param.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				try {
					// Only cellPhone1 is read from the reply; if msg.obj is null, unparsable or
					// lacks that key, the exception is printed and the field keeps its text.
					JSONObject jo = new JSONObjectForNull(msg.obj.toString());
					edtPhone1.setText(jo.getString("cellPhone1"));
				} catch (Exception e) {
					e.printStackTrace();
				}
			};
		};
		DataHandler.sendPostRequest(requestQueue, param, act, handler, true, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bn_ok:
			requestCommit();
			break;
		default:
			break;
		}
	}

	private void requestCommit() {
		gotoOpen();
	}

	private void gotoOpen() {
		// Real name, ID number and email are sent empty; only the trimmed phone text and the user
		// id carry data.
		Map<String, String> params = DataHandler.getParameters("184");
		try {
			params.put("realName", "");
			params.put("idNo", "");
			params.put("cellPhone1", edtPhone1.getText().toString().trim());
			params.put("email", "");
			params.put("id", BaseApplication.getInstance().getCurrentUser().getId());
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The literal equals TYPE_REGISTER; with isFinish true, this screen finishes about 500 ms
		// after the payment page opens, or after the button of a -31 or -32 error dialog is
		// pressed.
		PayManager.sendProcessToPay(act, requestQueue, params, "开户", true);
	}
}
