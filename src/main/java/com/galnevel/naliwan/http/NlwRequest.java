/*
 * Sends a form-encoded POST with OkHttp and reports the parsed result to an OnLoadingListener on
 * the thread that built the request. The constructor creates the Handler, so it must run on a
 * Looper thread, and setUrl and setOnLoadingListener are expected before execute. execute turns
 * the params object's fields into a map by reflection, adds a sign entry, optionally shows a
 * loading dialog and calls postHttp. The OkHttp callback stores any Set-Cookie value in the
 * profile and posts the body or a failure to the Handler, which checks the envelope's error code
 * and parses its data into the response object's class.
 */
package com.galnevel.naliwan.http;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galnevel.naliwan.R;
import com.galnevel.naliwan.app.NlwApplication;
import com.galnevel.naliwan.data.been.response.BaseResponse;
import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.naliwan.utils.NetUtils;
import com.galnevel.naliwan.utils.ParamAlias;
import com.galnevel.naliwan.view.dialog.InformDialog;
import com.galnevel.naliwan.view.dialog.RequestProgressDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description :	构造一个请求(通过okhttp请求)
 * 
 */
public class NlwRequest {
	/**
	 * Message codes passed from the OkHttp callback to mHandler.
	 */
	private static final int HANDLER_MSG_SUCCESS = 10000;
	private static final int HANDLER_MSG_ERROR = 10001;
	private Context mContext;
	private boolean bShowProgressDialog;
	/**
	 * Object whose declared fields become form parameters; may be null.
	 */
	private Object mParams;
	/**
	 * Used as a type prototype: its class decides how the response data is parsed, and it is then
	 * replaced by the parsed object.
	 */
	private Object mResponse;
	private String mUrl;
	/**
	 * A single Error object, reused and passed to the listener for every failure.
	 */
	private com.galnevel.naliwan.messageerror.Error mError = new com.galnevel.naliwan.messageerror.Error();
	/**
	 * Starts empty so that a request with null params still sends the sign entry.
	 */
	private Map<String, String> mMap = new HashMap<>();
	private Dialog mRequestDialog;
	private Handler mHandler;
	private NlwApplication.ProfilePreferences mProfile;

	public void setUrl(String url) {
		this.mUrl = url;
	}

	public NlwRequest(boolean showProgressDialog, Context context, Object params,
					  Object response) {
		this.mContext = context;
		this.mParams = params;
		this.bShowProgressDialog = showProgressDialog;
		this.mResponse = response;
		mProfile = ((NlwApplication)mContext.getApplicationContext()).getProfilePreferences();
		initHandler();
	}

	public void execute() {
		if (mParams != null)
			this.mMap = restructParamsObj(mParams);
		// Added after the reflected fields, so it replaces any field whose key is sign.
		this.mMap.put("sign", MD5Utils.getMD5(mParams));
		if (bShowProgressDialog) {
			if (mContext != null) {
				// When the dialog is requested, the context must be an Activity or this cast
				// throws.
				Activity activity = (Activity) mContext;
				// 取最顶层的父Activity来显示对话框
				while (activity.getParent() != null) {
					activity = activity.getParent();
				}
				mRequestDialog = new RequestProgressDialog().createLoadingDialog(activity,
						"加载中...");
				mRequestDialog.setCanceledOnTouchOutside(false);
				// The dialog is still created for a finishing or destroyed activity, only not
				// shown. The handler dismisses it only if it is showing.
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					mRequestDialog.show();
				}
			}
		}
		postHttp(mUrl, mMap);
	}

	/**
	 * Cancelling makes OkHttp report the call through onFailure, so the error branch and its
	 * dialog still run.
	 */
	public void canel() {
		if (call != null) {
			call.cancel();
		}
	}

	/**
	 * Description :	初始化Handler
	 * 
	 * @return void
	 */
	@SuppressWarnings("deprecation")
	public void initHandler () {
		
		// Created without a Looper argument, so it delivers on the looper of the thread that
		// called the constructor.
		mHandler = new Handler() {
			
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// The dialog is closed first, whatever the outcome.
				if (mRequestDialog != null && mRequestDialog.isShowing()) {
					mRequestDialog.dismiss();
				}
				switch (msg.what) {
				case HANDLER_MSG_SUCCESS:
					System.out.println((String) msg.obj);
					if (mListener == null) { // a call nobody waits for (e.g. updateCerShowFlag)
						return;
					}
					BaseResponse baseResponse = null;
					
					try {
						baseResponse = GsonUtils.fromJson((String) msg.obj, BaseResponse.class);
					} catch (Exception e1) {
						e1.printStackTrace();
						mError.setErrorCode("103");
						mError.setErrorMsg(("数据异常"));
						mListener.error(mError);
						return;
					}

					if (baseResponse == null) {
						mError.setErrorCode("11110");
						mError.setErrorMsg(("网络异常"));
						mListener.error(mError);
						return;
					}
					// 00000 is the success code; any other code and its message go to the
					// listener's error call unchanged.
					if (!baseResponse.getErrCode().equals("00000")) {
						mError.setErrorCode(baseResponse.getErrCode());
						mError.setErrorMsg(baseResponse.getErrMsg());
						mListener.error(mError);
						return;
					}
					// With no prototype, the listener gets the whole BaseResponse envelope.
					if (mResponse == null) {
						mListener.success(baseResponse);
						return;
					}
					try {
						// The data field is turned back into a string and parsed into the
						// prototype's class. If that parse throws, the listener gets the unchanged
						// prototype.
						mResponse = GsonUtils.fromJson(baseResponse.getData().toString(), mResponse.getClass());
					} catch (Exception e) {
						e.printStackTrace();
					}
					mListener.success(mResponse);
					mHandler.removeCallbacksAndMessages(null);
					break;
				case HANDLER_MSG_ERROR:
					
					// A connected device gets 11112 (server timeout) and an unconnected one gets
					// 11111 (network off).
					if (NetUtils.isConnected(mContext)) {
						mError.setErrorCode("11112");
						mError.setErrorMsg(("服务器连接超时"));
					} else {
						mError.setErrorCode("11111");
						mError.setErrorMsg(("网络连接未启用"));
					}
					if (mContext != null) {
						Activity activity = (Activity) mContext;
						while (activity.getParent() != null) {
							activity = activity.getParent();
						}
						if (!activity.isFinishing() && !activity.isDestroyed()) {
							// Shown in addition to the listener's error call, and only when the
							// top activity is still alive.
							InformDialog netErrorDialog = new InformDialog(activity,
									R.style.MyDialog);
							netErrorDialog.show();
							netErrorDialog.setInformMsg("数据加载失败，请检查手机当前是否连接网络。");
						}
					}
					mHandler.removeCallbacksAndMessages(null);

					if (mListener != null) {
						mListener.error(mError);
					}
					break;

				}
			}
		};
	}
	
	public void setOnLoadingListener (OnLoadingListener listener) {
		this.mListener = listener;
	}

	private OnLoadingListener mListener;
	private OkHttpClient okHttpClient;
	private Call call;

	/**
	 * Description :    post请求方式http
	 *
	 * @return void
	 */
	public void postHttp(String url, Map<String, String> map) {
		// Units are milliseconds: 3000 ms to connect, 2000 ms to read.
		okHttpClient = new OkHttpClient.Builder()
				.connectTimeout(3000, TimeUnit.MILLISECONDS)//设置连接超时时间
				.readTimeout(2000, TimeUnit.MILLISECONDS)//设置读取超时时间
				.build();

		// Every key goes into the form, including $change and serialVersionUID, which are only
		// left out of the logged string.
		FormBody.Builder MyParamer = new FormBody.Builder();
		String printMap = "";
		int i = 0;
		for (String key : map.keySet()) {
			if (!key.equals("$change") && !key.equals("serialVersionUID")) {
				// i counts the logged keys so that only the first has no leading ampersand, giving
				// for example a=1&b=2.
				if (i == 0) {
					printMap = key + "=" + map.get(key);
				} else {
					printMap = printMap + "&" + key + "=" + map.get(key);
				}
				i++;
			}
			MyParamer.add(key, map.get(key));
		}
		System.out.println(url + "?" + printMap);
		Log.d("NlwRequest", "url>>" + url + "?" + printMap);
		/* 自定义一个表单提交 */
		FormBody body = MyParamer.build();
		// The stored session value is sent as the Cookie header on every request.
		Request request = new Request.Builder().url(url).post(body).addHeader("Cookie", mProfile.getJsessionId()).build();
		call = okHttpClient.newCall(request);
		call.enqueue(new Callback() {
			// Each enqueued callback owns one Message and sends it once, from onResponse or
			// onFailure.
			Message message = new Message();

			@Override
			public void onResponse(Call arg0, Response response) throws IOException {
				// The whole Set-Cookie value is stored and sent back as Cookie on later requests.
				String cookie=response.headers().get("Set-Cookie");
				if(cookie != null && !cookie.equals("")){
					mProfile.beginEdit().setJsessionId(cookie).apply();
				}
				message.what = HANDLER_MSG_SUCCESS;
				// onResponse runs for any HTTP status, so a non-2xx body also goes down the
				// success path to the JSON parse.
				message.obj = response.body().string();
				mHandler.sendMessage(message);
			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				// No body is attached; the handler builds the error itself.
				message.what = HANDLER_MSG_ERROR;
				mHandler.sendMessage(message);
			}
		});

	}

	@SuppressLint("DefaultLocale")
	private static Map<String, String> restructParamsObj(Object paramsObj) {
		Map<String, String> map = new HashMap<String, String>();
		Class<? extends Object> cls = paramsObj.getClass();
		// getDeclaredFields covers only this class, not its superclasses, and includes static and
		// synthetic fields such as serialVersionUID.
		Field[] fields = cls.getDeclaredFields();
		for (Field field : fields) {

			ParamAlias paramAlias = field.getAnnotation(ParamAlias.class);// 获取字段注解
			String fieldKeyname = "";
			if (paramAlias != null) {
				fieldKeyname = paramAlias.value();
			} else {
				fieldKeyname = field.getName();
			}
			String fieldName = field.getName();

			String firstLetter = fieldName.substring(0, 1).toUpperCase();
			// A field named userId gives getUserId; the alias changes only the map key, never the
			// getter name.
			String getter = "get" + firstLetter + fieldName.substring(1);
			String fieldvalue = null;
			try {
				Method method = paramsObj.getClass().getDeclaredMethod(getter, new Class[] {});
				// A missing getter or a non-String return throws, is logged, and leaves the value
				// null.
				fieldvalue = (String) method.invoke(paramsObj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Null values, from a null getter result or a failed lookup, become empty strings so
			// that every field is sent.
			if (fieldvalue == null) {
				map.put(fieldKeyname, "");
			} else {
				map.put(fieldKeyname, fieldvalue);
			}
		}
		return map;
	}

	/**
	 * success receives the parsed response object or the BaseResponse envelope; error receives the
	 * shared Error.
	 */
	public interface OnLoadingListener {
		public void success(Object object);

		public void error(com.galnevel.naliwan.messageerror.Error error);
	}

}
