/*
 * Static wrappers over the xUtils x.http() client. Each sends form parameters, and optionally
 * files or typed string parts, to a url, parses the reply with JsonUtils and gives the result to
 * the caller's Handler as one Message. On success msg.obj holds the parsed value; a parse failure
 * or network error sends an Object[] of null, an error code and the error text instead, or null in
 * httpPostFile. The POST methods first check the raw reply for "reCode":"302"; on a match they
 * clear the stored user, reset the message id to 0, show a toast and open LoginActivity with type
 * "logout", and the handler gets nothing.
 */
package com.galnevel.takeCar.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.activity.LoginActivity;
import com.galnevel.takeCar.data.bean.Parameter;
import com.galnevel.takeCar.data.bean.UserBean;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.entity.mime.content.StringBody;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SyncHttp {
	/**
	 * Post提交部分key，value键值对的提交
	 * 
	 * @param url
	 *            访问的网站路径
	 * @param params
	 *            Post的数据
	 * @param clazz
	 *            要解析的实体类类名
	 * @param <T>
	 *            要解析的实体类类名
	 */
	public static <T> void httpPost(final Context context, String url,
			Map<String, String> params, final Class<T> clazz, final Handler handler) {
		// Each request gets one Message, captured by the callback; each outcome below sends it at
		// most once, and a cancelled request sends nothing.
		final Message msg = new Message();

		RequestParams entity = new RequestParams(url);
		SysPrintUtil.pt("访问的URL为===", url);
		// A null map sends no form fields; otherwise entries go out in the map's iteration order.
		if (params != null) {
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				entity.addParameter(entry.getKey(), entry.getValue());
				SysPrintUtil.pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
			}
		}

		// Only onSuccess and onError reach the handler; onFinished and onCancelled do nothing.
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				LogUtil.showLogCompletion(arg0.toString(), 2000);
				// This is a plain substring test on the unparsed body, so it matches only with no
				// space around the colon: {"reCode":"302"} logs out, {"reCode": "302"} does not.
				if (arg0.contains("\"reCode\":\"302\"")) {
					// An empty UserBean overwrites the saved login and the message id goes back to
					// 0 before the login screen opens.
					UserBean userBean = new UserBean();
					UserInfoUtil.rememberUserInfo(context, userBean);
					UserInfoUtil.rememberMsgId(context, 0);

					ToastUtil.showToast(context, context.getResources()
							.getString(R.string.remote_login), Toast.LENGTH_SHORT);
					Intent intent2 = new Intent(context, LoginActivity.class);
					intent2.putExtra("type", "logout");
					context.startActivity(intent2);
				} else {
					try {
						Object[] object = JsonUtils.getJsonList(arg0, clazz);
						msg.obj = object;
					} catch (Exception e) {
						SysPrintUtil.pt("数据解析异常", e.toString());
						// Parse failures are tagged "-2" here, unlike the "-1" from onError, so a
						// handler can tell a bad body from a failed request.
						Object[] object = { null, "-2", "数据解析失败" };
						msg.obj = object;
					}
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				// Slot 1 "-1" marks a failed request, with the throwable's text in slot 2.
				Object[] object = { null, "-1", arg0.toString() };
				msg.obj = object;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}
		});
	}

	/**
	 * Post提交部分key，value键值对的提交,以及文件的提交
	 * 
	 * @param url
	 *            访问的网站路径
	 * @param params
	 *            Post的数据
	 * @param files
	 *            提交的List<file>文件数组数据
	 * @param clazz
	 *            要解析的实体类类名
	 * @param <T>
	 *            要解析的实体类类名
	 */
	public static <T> void httpPost(final Context context, String url,
			Map<String, String> params, List<File> files,
			final Class<T> clazz, final Handler handler) {
		// Same flow as the first httpPost with files added, except that a parse failure is also
		// reported as "-1".
		final Message msg = new Message();
		RequestParams entity = new RequestParams(url);
		if (params != null) {
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				SysPrintUtil.pt("Post的数据为",
						entry.getKey() + "=" + entry.getValue());
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}
		// 上传文件部分
		if (files != null && files.size() > 0) {
			// Each file becomes a body part named by its index: three files go up as file0, file1
			// and file2.
			for (int j = 0; j < files.size(); j++) {
				SysPrintUtil.pt("添加上传的文件数据", j + "===" + files.get(j).getAbsoluteFile());
				 entity.addBodyParameter("file" + j, files.get(j));
			}
		}
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				if (arg0.contains("\"reCode\":\"302\"")) {
					UserBean userBean = new UserBean();
					UserInfoUtil.rememberUserInfo(context, userBean);
					UserInfoUtil.rememberMsgId(context, 0);

					ToastUtil.showToast(context, context.getResources()
							.getString(R.string.remote_login), Toast.LENGTH_SHORT);
					Intent intent2 = new Intent(context, LoginActivity.class);
					intent2.putExtra("type", "logout");
					context.startActivity(intent2);
				} else {
					try {
						Object[] object = JsonUtils.getJsonList(arg0, clazz);
						msg.obj = object;
					} catch (Exception e) {
						SysPrintUtil.pt("数据解析异常", e.toString());
						Object[] object = { null, "-1", e.toString() };
						msg.obj = object;
					}
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				Object[] object = { null, "-1", arg0.toString() };
				msg.obj = object;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}
		});

	}
	
	/**
	 * Post提交部分key，value键值对的提交,以及文件的提交,以及字符串的数据提交
	 * 
	 * @param url
	 *            访问的网站路径
	 * @param params
	 *            Post的数据
	 * @param files
	 *            提交的List<file>文件数组数据
	 * @param clazz
	 *            要解析的实体类类名
	 * @param <T>
	 *            要解析的实体类类名
	 */
	public static <T> void httpPostFile(final Context context, String url,
			Map<String, String> params, List<Parameter> pamList, List<File> files,
			final Class<T> clazz, final Handler handler) {
		// Unlike the other methods, this one parses the reply with getJsonData rather than
		// getJsonList, and any parse or network failure sends a message whose obj is null, so the
		// handler has to test for null.
		final Message msg = new Message();
		RequestParams entity = new RequestParams(url);
		if (params != null) {
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				SysPrintUtil.pt("Post的数据为",
						entry.getKey() + "=" + entry.getValue());
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}
		if (pamList != null) {
			for (int i = 0; i < pamList.size(); i++) {
				try {
					// Each Parameter value becomes a string through +"" (a null value becomes
					// "null") and is wrapped as a UTF-8 StringBody under its name.
					entity.addParameter(pamList.get(i).getName(), new StringBody(pamList.get(i).getValue()+"", Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					// When StringBody throws, that parameter is left out and the request is still
					// sent.
					SysPrintUtil.pt("UnsupportedEncodingException", "异常UnsupportedEncodingException");
				}
			}
		}
		// 上传文件部分
		if (files != null && files.size() > 0) {
			for (int j = 0; j < files.size(); j++) {
				SysPrintUtil.pt("添加上传的文件数据", j + "===" + files.get(j).getAbsoluteFile());
				entity.addBodyParameter("file" + j, files.get(j));
			}
		}
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				if (arg0.contains("\"reCode\":\"302\"")) {
					UserBean userBean = new UserBean();
					UserInfoUtil.rememberUserInfo(context, userBean);
					UserInfoUtil.rememberMsgId(context, 0);

					ToastUtil.showToast(context, context.getResources()
							.getString(R.string.remote_login), Toast.LENGTH_SHORT);
					Intent intent2 = new Intent(context, LoginActivity.class);
					intent2.putExtra("type", "logout");
					context.startActivity(intent2);
				} else {
					try {
						Object object = JsonUtils.getJsonData(arg0, clazz);
						msg.obj = object;
					} catch (Exception e) {
						SysPrintUtil.pt("数据解析异常", e.toString());
						Object[] object = { null, "-1", e.toString() };
						msg.obj = null;
					}
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				SysPrintUtil.pt("获取到的服务器数据为errer=", arg0.toString());
				Object[] object = { null, "-1", arg0.toString() };
				msg.obj = null;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}
		});

	}

	/**
	 * Post提交部分key，value键值对的提交,以及文件的提交
	 * 
	 * @param url
	 *            访问的网站路径
	 * @param params
	 *            Post的数据
	 * @param files
	 *            提交的List<file>文件数组数据
	 * @param clazz
	 *            要解析的实体类类名
	 * @param <T>
	 *            要解析的实体类类名
	 */
	public static <T> void httpPost(final Context context, String url,
			Map<String, String> params, List<File> files,
			final Class<T> clazz, final int type, final Handler handler) {
		// The type picks the parser: 1 parses a list into msg.obj, while any other value leaves
		// msg.obj null and still sends the message.
		final Message msg = new Message();
		RequestParams entity = new RequestParams(url);
		if (params != null) {
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				SysPrintUtil.pt("Post的数据为",
						entry.getKey() + "=" + entry.getValue());
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}
		// 上传文件部分
		if (files != null && files.size() > 0) {
			for (int j = 0; j < files.size(); j++) {
				// Only the index is logged here, not the file path.
				SysPrintUtil.pt("添加上传的文件数据", j + "");
				entity.addBodyParameter("file" + j, files.get(j));
			}
		}
		x.http().post(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				if (arg0.contains("\"reCode\":\"302\"")) {
					UserBean userBean = new UserBean();
					UserInfoUtil.rememberUserInfo(context, userBean);
					UserInfoUtil.rememberMsgId(context, 0);

					ToastUtil.showToast(context, context.getResources()
							.getString(R.string.remote_login), Toast.LENGTH_SHORT);
					Intent intent2 = new Intent(context, LoginActivity.class);
					intent2.putExtra("type", "logout");
					context.startActivity(intent2);
				} else {
					try {
						if (type == 1) {
							Object[] object = JsonUtils
									.getJsonList(arg0, clazz);
							msg.obj = object;
						} else if (type == 0) {

						}
					} catch (Exception e) {
						SysPrintUtil.pt("数据解析异常", e.toString());
						Object[] object = { null, "-1", e.toString() };
						msg.obj = object;
					}
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				Object[] object = { null, "-1", arg0.toString() };
				msg.obj = object;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}
		});

	}

	/**
	 * Get部分key，value键值对的提交
	 * 
	 * @param url
	 *            访问的网站路径
	 * @param params
	 *            Get的数据
	 * @param clazz
	 *            要解析的实体类类名
	 * @param <T>
	 *            要解析的实体类类名
	 */
	public static <T> void httpGet(String url, Map<String, String> params,
			final Class<T> clazz, final Handler handler) {
		// A GET with query parameters. No Context is taken, so there is no "reCode":"302" logout
		// check, and every reply goes to the parser.
		final Message msg = new Message();
		RequestParams entity = new RequestParams(url);
		if (params != null) {
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				SysPrintUtil.pt("获取到的Key为", entry.getKey() + "===Value===" + entry.getValue());
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}

		x.http().get(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				try {
					Object[] object = JsonUtils.getJsonList(arg0, clazz);
					msg.obj = object;
				} catch (Exception e) {
					SysPrintUtil.pt("数据解析异常", e.toString());
					Object[] object = { null, "-1", e.toString() };
					msg.obj = object;
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				// The error array here has five entries, with slots 3 and 4 holding "0" and "", so
				// a handler for these GET replies can read past slot 2.
				Object[] object = { null, "-1", arg0.toString(), "0", "" };
				msg.obj = object;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(CancelledException arg0) {
			}

		});
	}

	/**
	 * Get部分key，value键值对的提交
	 * 
	 * @param url
	 *            访问的网站路径
	 * @param params
	 *            Get的数据
	 * @param clazz
	 *            要解析的实体类类名
	 * @param <T>
	 *            要解析的实体类类名
	 */
	public static <T> void httpGet(String url, Map<String, String> params,
			final Class<T> clazz, final int type, final Handler handler) {
		// Same as the other httpGet, except that type 1 parses a list and any other type sends the
		// message with obj left null.
		final Message msg = new Message();
		RequestParams entity = new RequestParams(url);
		if (params != null) {
			Set<Entry<String, String>> entrySet = params.entrySet();
			for (Entry<String, String> entry : entrySet) {
				SysPrintUtil.pt("获取到的Key为", entry.getKey() + "===Value===" + entry.getValue());
				entity.addParameter(entry.getKey(), entry.getValue());
			}
		}
		x.http().get(entity, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String arg0) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				try {
					if (type == 1) {
						Object[] object = JsonUtils.getJsonList(arg0, clazz);
						msg.obj = object;
					} else if (type == 0) {

					}
				} catch (Exception e) {
					SysPrintUtil.pt("数据解析异常", e.toString());
					Object[] object = { null, "-1", e.toString() };
					msg.obj = object;
				}
				handler.sendMessage(msg);
			}

			@Override
			public void onFinished() {
			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				SysPrintUtil.pt("获取到的服务器数据为=", arg0.toString());
				Object[] object = { null, "-1", arg0.toString(), "0", "" };
				msg.obj = object;
				handler.sendMessage(msg);
			}

			@Override
			public void onCancelled(CancelledException arg0) {

			}

		});
	}
}
