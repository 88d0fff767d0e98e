/*
 * Prepares one UMSocialService to share a single title, text, link and image. The constructor
 * registers a handler and a content object for each platform, then fixes the platform list and
 * order. share(activity) builds a ShareDialog once and shows it across the bottom of the screen. A
 * tap posts to the matching platform, then dismisses the dialog. The context given to the
 * constructor must be an Activity, because the QQ handlers cast it.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.quanotix.view.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

/**
 * All platform content is registered on one UMSocialService. The clicked position in the share
 * dialog selects the platform from platforms.
 */
public class ShareManager {
	/**
	 * Every content object in the constructor is set on this one service, and the click handler
	 * posts through it as well.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private UMImage uiImage;
	private String url;
	private String content;
	private Context context;
	private ShareDialog mDialog;
	private AlertDialog shareAlert;
	private String title;
	private SHARE_MEDIA[] platforms;

	public ShareManager(Context context, UMImage uiImage, String title,
			String content, String url) {
		this.context = context;
		this.uiImage = uiImage;
		this.title = title;
		this.content = content;
		this.url = url;

		// 隐藏分享成功提示
		mController.getConfig().closeToast();
		mController.setShareContent(content);
		mController.setAppWebSite(url);

		// 新浪
		SinaShareContent sinaContent = new SinaShareContent();
		// Sina gets no separate link field, so the url is appended to the text with no separator:
		// content "A" and url "B" give "AB".
		sinaContent.setShareContent(content + url);
		mController.setShareMedia(sinaContent);

		// 当点击好友分享和朋友圈分享时的appId和应用密钥
		String appId = "YOUR_WEIXIN_APP_ID";
		String appSecret = "YOUR_WEIXIN_APP_SECRET";
		// 添加腾讯微博SSO授权功能
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.showCompressToast(false);
		wxHandler.addToSocialSDK();
		// WEIXIN, WEIXIN_CIRCLE, QQ and QZONE content carry the title, text, target link and image
		// as separate fields.
		WeiXinShareContent weixinContent = new WeiXinShareContent(uiImage);
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(url);
		weixinContent.setTitle(title);
		mController.setShareMedia(weixinContent);

		// 朋友圈分享,注意需要传入同一个参数
		UMWXHandler wxCircleHandler = new UMWXHandler(context, appId, appSecret);
		// A second handler with the same app id and secret, switched to circle mode, serves
		// WEIXIN_CIRCLE apart from the WEIXIN handler.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(content);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareImage(uiImage);
		mController.setShareMedia(circleMedia);

		// 添加QQ和QQ空间
		String qzApp_Id = "YOUR_QZONE_APP_ID";
		String qzApp_Key = "YOUR_QZONE_APP_KEY";
		// Casts context to Activity; any other Context throws ClassCastException here, before the
		// remaining platforms are set up.
		UMQQSsoHandler qqHandler = new UMQQSsoHandler((Activity) context,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqHandler.addToSocialSDK();

		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(content);
		qqShareContent.setTitle(title);
		qqShareContent.setShareImage(uiImage);
		qqShareContent.setTargetUrl(url);
		mController.setShareMedia(qqShareContent);

		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				(Activity) context, qzApp_Id, qzApp_Key);
		qZoneSsoHandler.addToSocialSDK();

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(content);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareImage(uiImage);
		mController.setShareMedia(qzone);

		// 短信
		SmsHandler smsHandler = new SmsHandler();
		smsHandler.addToSocialSDK();
		SmsShareContent smsContent = new SmsShareContent();
		// The SMS body joins title, content and url with no separators, so "T", "C" and "U" give
		// "TCU".
		smsContent.setShareContent(title + content + url);
		mController.setShareMedia(smsContent);

		// 邮件
		EmailHandler emailHandler = new EmailHandler();
		emailHandler.addToSocialSDK();
		MailShareContent mail = new MailShareContent();
		// Mail text is content plus url, with the title and image set as separate fields.
		mail.setShareContent(content + url);
		mail.setTitle(title);
		mail.setShareImage(uiImage);
		mController.setShareMedia(mail);

		// setPlatforms, setPlatformOrder and platforms must list the same platforms in the same
		// order. The dialog position is used directly as an index into platforms.
		mController.getConfig().setPlatforms(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL);
		// 和分享对话框中保持一致
		platforms = new SHARE_MEDIA[] { SHARE_MEDIA.WEIXIN,
				SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
				SHARE_MEDIA.QZONE, SHARE_MEDIA.SMS, SHARE_MEDIA.EMAIL };
	}

	
	public void share(Activity activity) {
		// createDialog builds the dialog only on the first call, so later calls reuse it, even
		// when they pass another activity.
		createDialog(activity);
		if (!mDialog.isShowing()) {
			mDialog.show();
			// Width and gravity are set only when the dialog was hidden; the width equals the
			// default display's pixel width, so the dialog spans the screen, anchored at the
			// bottom.
			WindowManager manager = activity.getWindowManager();
			Display display = manager.getDefaultDisplay();
			WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
			lp.width = display.getWidth();
			lp.gravity = Gravity.BOTTOM;
			mDialog.getWindow().setAttributes(lp);

		}

	}

	private void createDialog(Activity activity) {
		// The first activity passed owns the dialog for this manager's lifetime; the listener
		// below closes over mController, platforms and the constructor's context.
		if (mDialog == null) {
			mDialog = new ShareDialog(activity, new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					// arg2 must be below the length of platforms, seven, so the dialog can offer at
					// most these seven items, in this order. The share is posted with the
					// constructor's context, not the clicked activity.
					mController.postShare(context, platforms[arg2], null);
					// Dismissing only hides the dialog, so the next share call passes the
					// isShowing check and shows the same instance again.
					mDialog.dismiss();
				}
			});
		}
	}
}
