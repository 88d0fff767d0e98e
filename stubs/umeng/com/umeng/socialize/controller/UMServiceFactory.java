/* Stand-in for the outside social-share SDK (com.umeng.socialize): only the members this app calls. A share does not leave the device. */
package com.umeng.socialize.controller;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}
}
