/* Stand-in for the outside social-share SDK (com.umeng.socialize): only the members this app calls. A share does not leave the device. */
package com.umeng.socialize.media;

public class BaseShareContent implements UMediaObject {

	public void setShareContent(String content) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String url) {
	}

	public void setShareImage(UMImage image) {
	}
}
