package com.quanotix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UserRefreshManager;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Logs in with op 200; on success stores the user, tells the screens that show it, asks the home page to reload and
 * closes (opening the main screen when it is the last one).
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText name;
	private EditText pwd;
	private RequestQueue requestQueue;

	@Override
	protected void findViews() {
		setContentView(R.layout.screens_login);
		TitleManager.showTitle(this, null, "登录", true, 0, R.string.tv_back, 0);
		name = (EditText) findViewById(R.id.login_name);
		pwd = (EditText) findViewById(R.id.login_pwd);
	}

	@Override
	protected void init() {
		requestQueue = Volley.newRequestQueue(this);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.login_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (name.getText().toString().trim().length() == 0 || pwd.getText().toString().length() == 0) {
			ToastManager.show(this, "用户名和密码不能为空");
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters("200");
		mp.put("username", name.getText().toString().trim());
		mp.put("password", pwd.getText().toString());
		DataHandler.sendTrueRequest(requestQueue, mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject jobj = (JSONObject) msg.obj;
				if (JSONManager.getError(jobj) == -1) {
					User user = JSON.parseObject(jobj.optJSONObject("user").toString(), User.class);
					BaseApplication.getInstance().setUser(user);
					UserRefreshManager.getInstance().refresh(1, JSONManager.getMsg(jobj));
					sendBroadcast(new Intent("com.quanotix.refresh_index"));
					// After a logout every screen is closed: the main screen comes back under the user.
					if (isTaskRoot()) {
						startActivity(new Intent(LoginActivity.this, MainActivity2.class));
					}
					finish();
				} else {
					ToastManager.show(LoginActivity.this, JSONManager.getMsg(jobj));
				}
			}
		}, true);
	}
}
