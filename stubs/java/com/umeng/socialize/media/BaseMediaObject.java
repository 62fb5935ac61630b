package com.umeng.socialize.media;

/**
 * Stand-in for UMeng share's BaseMediaObject: what a share carries (title, description, thumb).
 * There is no WeChat to hand it to, so nothing is kept.
 */
public abstract class BaseMediaObject {

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
