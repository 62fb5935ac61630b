package com.umeng.socialize.media;

/**
 * Stand-in for UMeng share's UMMin: a WeChat mini-program page to share.
 */
public class UMMin extends BaseMediaObject {

    final String url;
    String path;
    String userName;

    public UMMin(String url) {
        this.url = url;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
