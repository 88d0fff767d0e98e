/*
 * Shows the recipient from the receiverName extra. On send it checks that the title and content
 * are not blank, posts them with op 254, shows the reply's message and closes. The receiver is
 * read once in findViews and reused for the request.
 */
package com.quanotix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * Sends a message (op 254) to the user named by the extra receiverName.
 */
public class SendMessageActivity extends BaseActivity implements View.OnClickListener {
	private String receiver;
	private EditText title, content;

	@Override
	protected void findViews() {
		setContentView(R.layout.layout_send_message);
		TitleManager.showTitle(this, null, "发送站内信", true, 0, R.string.tv_back, 0);
		receiver = getIntent().getStringExtra("receiverName");
		((TextView) findViewById(R.id.msg_receiver)).setText("收件人：" + receiver);
		title = (EditText) findViewById(R.id.msg_title);
		content = (EditText) findViewById(R.id.msg_content);
		findViewById(R.id.msg_send).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Blank means empty after trimming, but the texts are sent untrimmed, so leading and
		// trailing spaces reach the server.
		if (title.getText().toString().trim().length() == 0 || content.getText().toString().trim().length() == 0) {
			ToastManager.show(this, "标题和内容不能为空");
			return;
		}
		Map<String, String> mp = DataHandler.getNewParameters("254");
		mp.put("receiverName", receiver);
		mp.put("title", title.getText().toString());
		mp.put("content", content.getText().toString());
		// A new queue is made for each send; the screen keeps no reference to it.
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				ToastManager.show(SendMessageActivity.this, ((JSONObject) msg.obj).optString("msg"));
				// The screen closes whatever the reply says; only the shown message tells the user
				// the outcome.
				finish();
			}
		}, true);
	}
}
