/*
 * Builds the promotion screen. initView asks the server (parameter set "28" with the current
 * user's id) for the promotion image, shows it, and configures sharing with a registration link
 * built from the current username. A four-row list lets the user open the member list or the
 * income screen, or invite someone by SMS or email with a message that holds that link.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.adapter.ButtonListAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.ServerConfig;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.umeng.socialize.media.UMImage;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//我要推广
public class PromoteActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {

	private ImageView btn_user_head;// 2维码
	/**
	 * Stays empty when the reply has no promoteImg key.
	 */
	private String promoteImg = "";
	private String spreadLink;// 推广注册链接
	/**
	 * List positions below CLASSES.length open these activities directly: 0 the member list, 1
	 * the income.
	 */
	private final Class<?>[] CLASSES = {
			// 点击直接用意图跳界面
			PromoteMemberActivity.class, PromoteIncomeActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		initView();
	}

	@Override
	protected void onPreActionBar() {
		setRightMenuMode(1);
		setActivityTitle(R.string.qrcode_title);
	}

	private void initView() {
		btn_user_head = (ImageView) findViewById(R.id.btn_user_head);
		Map<String, String> mp = DataHandler.getNewParameters("28");
		mp.put("id", BaseApplication.getInstance().getCurrentUser().getId() + "");
		DataHandler.sendTrueRequest(requestQueue, mp, this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				JSONObject response = (JSONObject) msg.obj;
				try {
					// If promoteImg is missing, the exception also skips reading spreadLink, but
					// the steps after the catch still run with whatever values the fields hold.
					promoteImg = response.getString("promoteImg");
					spreadLink = response.getString("spreadLink");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The link is rebuilt here from the server root and the current username, whatever
				// the reply contained, so the recommendName query always carries this user.
				spreadLink = ServerConfig.getServerRoot()+"/reg?recommendName="+BaseApplication.getInstance().getCurrentUser().getUsername();

				ImageManager.getInstance().displayImage(
						Utils.getImageUrl(promoteImg), btn_user_head,
						ImageManager.getNewsHeadOptions());

				// Sharing is configured only after the reply arrives, with the app logo as image
				// and the rebuilt link as target.
				setShareManager(
						new UMImage(PromoteActivity.this, R.drawable.app_logo),
						spreadLink, getString(R.string.share_prom_content),getString(R.string.share_prom_title));
			}
		}, false);

		ListView listView = (ListView) findViewById(R.id.listView);
		// The order must match onItemClick: the CLASSES rows first, then SMS and email.
		String[] strs = { "我成功推广的会员", "我推广的收入", "短信邀请", "邮件邀请" };
		listView.setAdapter(new ButtonListAdapter(this, strs, null));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent it = new Intent();
		// The invite text embeds spreadLink, which is null until the reply handler has run.
		String shareMsg = getString(R.string.app_name)+ "APP全新面世- "+ spreadLink;
		
		// Positions past CLASSES build a share intent instead.
		if(position < CLASSES.length) it.setClass(this, CLASSES[position]);
		else {
			// With two CLASSES entries, position 2 is the SMS row and position 3 falls to the
			// email branch.
			if (position == CLASSES.length) {
				it.setAction(Intent.ACTION_VIEW);
				// This MIME type targets the SMS composer, and the sms_body extra prefills the
				// message.
				it.setType("vnd.android-dir/mms-sms");
				it.putExtra("sms_body",shareMsg);
			} else {
				it.setAction(Intent.ACTION_SEND);
				it.putExtra(Intent.EXTRA_SUBJECT, "Hi!");
				it.putExtra(Intent.EXTRA_TEXT, shareMsg);
				// message/rfc822 offers the text to apps that handle the email message type.
				it.setType("message/rfc822");
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
		}
		UIManager.startActivity(this, it);
		
	}

}
