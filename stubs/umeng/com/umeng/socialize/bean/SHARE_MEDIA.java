/* Stand-in for the outside social-share SDK (com.umeng.socialize): only the members this app calls. A share does not leave the device. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE, SMS, EMAIL
}
