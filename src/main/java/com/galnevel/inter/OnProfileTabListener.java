/*
 * No-argument callback fired when the profile page tab is selected.
 */
package com.galnevel.inter;

//描述:“我的”页面页签选择
public interface OnProfileTabListener {
    void onProfileClick();
}
