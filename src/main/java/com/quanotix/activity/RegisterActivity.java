/*
 * Sends the username, password and recommender name with op 201. When the reply comes it stores
 * the reply's user object as the current user, notifies listeners with the reply's message,
 * broadcasts a home-page refresh and closes. The queue is made in init and reused by every tap.
 */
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
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UserRefreshManager;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Registers with op 201 (optional recommender); the reply's user is stored, so the new user is logged in.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText name;
	private EditText pwd;
	private EditText recommend;
	private RequestQueue requestQueue;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_register);
		TitleManager.showTitle(this, null, "注册", true, 0, R.string.tv_back, 0);
		name = (EditText) findViewById(R.id.reg_name);
		pwd = (EditText) findViewById(R.id.reg_pwd);
		recommend = (EditText) findViewById(R.id.reg_recommend);
	}

	@Override
	protected void init() {
		requestQueue = Volley.newRequestQueue(this);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.reg_bt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The username is trimmed for this check and sent trimmed; the password is neither, so a
		// password made only of spaces passes.
		if (name.getText().toString().trim().length() == 0 || pwd.getText().toString().length() == 0) {
			ToastManager.show(this, "用户名和密码不能为空");
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters("201");
		mp.put("username", name.getText().toString().trim());
		mp.put("password", pwd.getText().toString());
		// An empty recommender field is still sent, as an empty string.
		mp.put("recommendName", recommend.getText().toString().trim());
		DataHandler.sendTrueRequest(requestQueue, mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject jobj = (JSONObject) msg.obj;
				BaseApplication.getInstance().setUser(JSON.parseObject(jobj.optJSONObject("user").toString(), User.class));
				// Same refresh call and code that the login screen makes after a successful login.
				UserRefreshManager.getInstance().refresh(1, jobj.optString("msg"));
				// Same broadcast action as the login screen sends, so the home page reloads for
				// the newly stored user.
				sendBroadcast(new Intent("com.quanotix.refresh_index"));
				finish();
			}
		}, true);
	}
}
