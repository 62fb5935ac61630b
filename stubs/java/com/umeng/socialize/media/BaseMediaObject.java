package com.umeng.socialize.media;

/**
 * Stand-in for UMeng share's BaseMediaObject: what a share carries (title, description, thumb).
 */
public abstract class BaseMediaObject {

    String title;
    String description;
    UMImage thumb;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
