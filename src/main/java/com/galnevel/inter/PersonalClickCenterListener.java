/*
 * No-argument callback fired when the personal center is clicked.
 */
package com.galnevel.inter;

//描述:个人中心回调
public interface PersonalClickCenterListener {
    void onPersonalClick();
}
