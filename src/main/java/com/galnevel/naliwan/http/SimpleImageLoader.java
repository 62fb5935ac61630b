/*
 * Downloads a resource with an HTTP GET and returns its body as a byte array, or null on any
 * failure. getBitmapBytes takes a connection configured by getHttpURLConnection, which sets a 10 s
 * connect timeout, a 30 s read timeout and turns caching off. It then reads the body in 10 KB
 * chunks into memory and disconnects in the finally block.
 */
package com.galnevel.naliwan.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 单图片下载器
 */
public class SimpleImageLoader{
	/**
	 * 获取一个HttpURLConnection的连接
	 * @param urlString App Service的URL地址
	 * @return HttpURLConnection对象
	 */
	private static HttpURLConnection getHttpURLConnection(String urlString){
		URL url = null;
		HttpURLConnection conn = null;
		try {
			url = new URL(urlString);
			conn = (HttpURLConnection) url.openConnection();
			//设置链接超时时间为10秒
			conn.setConnectTimeout(10000);
			//设置读取超时时间为30秒
			conn.setReadTimeout(30000);
			// 使用输入流
			conn.setDoInput(true); 
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "Keep-Alive");
			// 使用GET请求
			conn.setRequestMethod("GET"); 
			conn.setUseCaches(false);
		} catch (Exception e) {
			e.printStackTrace();
			// Any error while building the URL or setting up the connection yields null, which
			// getBitmapBytes checks before reading.
			return null;
		}
		return conn;
	}
	
	
	/**
	 * 根据URL网络地址下载图片，以字节数组的Bitmap图片形式返回
	 * @param urlString App Service的URL地址
	 * @return byte[]字节形式的Bitmap图片对象
	 */
	public static byte[] getBitmapBytes(String urlString) {
		byte[] resultBytes = null;
		HttpURLConnection conn = getHttpURLConnection(urlString);
		if (conn == null) {
			return null;
		}
		try {
			 InputStream ins = conn.getInputStream();
			 ByteArrayOutputStream baos = new ByteArrayOutputStream();
			 // This is -1 when the server sends no length, and the loop then reads to end of
			 // stream; otherwise it stops once that many bytes have arrived, e.g. 25000 bytes
			 // needs at least three reads of up to 10240.
			 int totalRecord = conn.getContentLength();
			 int readNum = 0;
			 int bufferSize = 1024 * 10;
			 byte[] buffer = new byte[bufferSize];
			 // 长度未知时读到流结束为止
			 while (totalRecord < 0 || readNum < totalRecord) {
				 int currentNum = ins.read(buffer);
				 if (currentNum == -1) {
					 break;
				 } 
				 readNum += currentNum;
				 baos.write(buffer, 0, currentNum);
			 }
			 baos.flush();
			 resultBytes = baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			// A read error discards any partial data and returns null, and the finally block still
			// disconnects.
			return null;
		} finally {
			if (conn != null) {
				 conn.disconnect();
			}
		}
		return resultBytes;
	}
}
