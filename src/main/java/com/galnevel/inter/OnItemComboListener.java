/*
 * Callback that reports the position of the checked item in a dropdown list.
 */
package com.galnevel.inter;

//下拉列表item点击
public interface OnItemComboListener {
    void itemChecked(int position);
}
