/*
 * Receives click callbacks from items, passing either the tapped TextView or the item's position.
 */
package com.tencent.qcloud.timchat.inter;

import android.widget.TextView;

public interface PersonalInfoListener {
    void onClikedConernItemListener(TextView tv);

    void onClikedSelectItemListener(int position);

    void onClikedHeadItemListener(int position);
}
