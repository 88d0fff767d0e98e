/* Stand-in for the outside social-share SDK (com.umeng.socialize): only the members this app calls. A share does not leave the device. */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

	public void closeToast() {
	}

	public void setPlatforms(SHARE_MEDIA... platforms) {
	}

	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}

	public void setSsoHandler(UMSsoHandler handler) {
	}
}
