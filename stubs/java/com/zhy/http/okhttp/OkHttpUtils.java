package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for okhttputils' OkHttpUtils: a GET download through the real okhttp3 into the
 * FileCallBack's dir and file name (the dir is made when missing, the file replaced), with
 * progress, the file or the error posted to the main thread.
 */
public class OkHttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static GetBuilder get() {
        return new GetBuilder();
    }

    /** Stands in for both the GetBuilder and the RequestCall it builds. */
    public static class GetBuilder {
        private String mUrl;

        public GetBuilder url(String url) {
            mUrl = url;
            return this;
        }

        public GetBuilder build() {
            return this;
        }

        public void execute(final FileCallBack callback) {
            final Handler main = new Handler(Looper.getMainLooper());
            final Call call;
            try {
                call = CLIENT.newCall(new Request.Builder().url(mUrl).build());
            } catch (final RuntimeException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError(null, e, 0);
                    }
                });
                return;
            }
            call.enqueue(new Callback() {
                @Override
                public void onFailure(final Call c, final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(c, e, 0);
                        }
                    });
                }

                @Override
                public void onResponse(Call c, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("request failed, response's code is : " + r.code());
                        }
                        final long total = r.body().contentLength();
                        File dir = new File(callback.destFileDir);
                        dir.mkdirs();
                        final File file = new File(dir, callback.destFileName);
                        try (InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            long sum = 0;
                            for (int n; (n = in.read(buf)) != -1; ) {
                                out.write(buf, 0, n);
                                sum += n;
                                final float progress = total > 0 ? sum * 1f / total : 0f;
                                main.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.inProgress(progress, total, 0);
                                    }
                                });
                            }
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onResponse(file, 0);
                            }
                        });
                    } catch (IOException e) {
                        onFailure(c, e);
                    }
                }
            });
        }
    }
}
