package com.zhy.http.okhttp.callback;

import java.io.File;

import okhttp3.Call;

/**
 * Stand-in for okhttputils' FileCallBack: where a download goes (dir and file name) and what the
 * caller is told, on the main thread: progress as a fraction of the total, then the file or the
 * error. The id is always 0.
 */
public abstract class FileCallBack {

    public final String destFileDir;
    public final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void inProgress(float progress, long total, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(File response, int id);
}
