/*
 * Shows the account's name, phone and referrer from op 202, together with the avatar. Tapping the
 * avatar opens an image picker. onActivityResult copies the picked content into a cache file and
 * uploads it. On success the stored User takes the returned path and the new image is shown at
 * once. BaseActivity calls findViews, init and setListener in that order, so head is bound before
 * init and setListener use it.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.valrezo.xhw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The user's details (op 202) and avatar. A picked image is uploaded as the new avatar; the stored
 * User takes its path and the screen returns RESULT_OK so the drawer reloads it. A row opens the rules.
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request code that onActivityResult checks to recognise the picker's reply.
	 */
	private static final int PICK = 1;
	private ImageView head;

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_account_info);
		TitleManager.showTitle(this, null, "账户信息", true, 0, R.string.tv_back, 0);
		head = (ImageView) findViewById(R.id.info_head);
	}

	@Override
	protected void init() {
		// Shows the stored avatar before the op 202 reply arrives.
		showHead(BaseApplication.getInstance().getCurrentUser().getHeadImg());
		DataHandler.sendTrueRequest(Volley.newRequestQueue(this), DataHandler.getNewParameters("202"), this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject jo = (JSONObject) msg.obj;
				((TextView) findViewById(R.id.info_name)).setText("用户名：" + jo.optString("username"));
				((TextView) findViewById(R.id.info_phone)).setText("手机号：" + jo.optString("cellPhone"));
				((TextView) findViewById(R.id.info_recommend)).setText("推荐人：" + jo.optString("recommend"));
			}
		}, true);
	}

	@Override
	protected void setListener() {
		head.setOnClickListener(this);
		findViewById(R.id.info_rules).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.info_rules) {
			startActivity(new Intent(this, ViewRulesActivity.class));
			return;
		}
		// Any view other than the rules row reaches this line; only the avatar has this listener
		// besides it. The picker is limited to image types.
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or a missing Intent ends here without uploading.
		if (requestCode != PICK || resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		// The same file name is used each time, so every pick overwrites the previous copy.
		File f = new File(getCacheDir(), "head.png");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			FileOutputStream out = new FileOutputStream(f);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (Exception e) {
			ToastManager.show(this, "读取图片失败");
			return;
		}
		final BaseApplication app = BaseApplication.getInstance();
		DataHandler.sendUploadRequest(this, true, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject jo = (JSONObject) msg.obj;
				// Here -1 means success, as in the other screens' error checks. Any other value
				// shows the server's msg and changes nothing.
				if (msg.what != -1) {
					ToastManager.show(AccountInfoActivity.this, jo.optString("msg"));
					return;
				}
				User user = app.getCurrentUser();
				user.setHeadImg(jo.optString("path"));
				// setUser persists the new path and also clears the lock flag.
				app.setUser(user);
				showHead(user.getHeadImg());
				// RESULT_OK tells the caller that the avatar changed.
				setResult(RESULT_OK);
			}
		}, f.getPath(), "head", app.getCurrentUser().getId());
	}

	private void showHead(String path) {
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(path), head, ImageManager.getUserImageOptions());
	}
}
