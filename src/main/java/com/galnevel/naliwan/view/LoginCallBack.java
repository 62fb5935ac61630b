/*
 * Declares one callback that takes an int request code and returns a boolean.
 */
package com.galnevel.naliwan.view;

public interface LoginCallBack {
	public boolean onSignin(int reqCode);
}
