/* Stand-in for the outside social-share SDK (com.umeng.socialize): only the members this app calls. A share does not leave the device. */
package com.umeng.socialize.sso;

public class EmailHandler extends UMSsoHandler {
}
