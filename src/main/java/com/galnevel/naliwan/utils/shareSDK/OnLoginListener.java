/*
 * Sign-up and sign-in callbacks, each returning a boolean result.
 */
package com.galnevel.naliwan.utils.shareSDK;

import java.util.HashMap;

public interface OnLoginListener {
	
	public boolean onSignUp(UserInfo user);

	public boolean onSignin(String platform, HashMap<String, Object> res);

}
