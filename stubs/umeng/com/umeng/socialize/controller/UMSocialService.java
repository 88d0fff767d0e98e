/* Stand-in for the outside social-share SDK (com.umeng.socialize): only the members this app calls. A share does not leave the device. */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
	public interface SnsPostListener {
	}

	private SocializeConfig config = new SocializeConfig();

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setAppWebSite(String url) {
	}

	public void setShareMedia(UMediaObject media) {
	}

	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
	}
}
