package com.ezreal.emojilibrary;

import android.content.Context;
import android.text.SpannableString;

/**
 * Stand-in for the emoji library's EmojiUtils: it has no emoji images here, so the text comes
 * back as it is, as a spannable.
 */
public class EmojiUtils {

    public static SpannableString text2Emoji(Context context, String text, int size) {
        return new SpannableString(text == null ? "" : text);
    }
}
