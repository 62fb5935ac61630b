/*
 * Opens an HTTP connection to a URL with default settings and returns its response stream. If
 * parsing the URL, connecting or reading fails, it prints the stack trace and returns null; the
 * caller must close the stream.
 */
package com.galnevel.naliwan.http;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Description : 建立一个Http连接
 *
 */
public class HttpUtils {

    public static InputStream getStreamFromURL(String imageURL) {
        InputStream in = null;
        try {
            URL url = new URL(imageURL);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            in = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return in;
    }
}
