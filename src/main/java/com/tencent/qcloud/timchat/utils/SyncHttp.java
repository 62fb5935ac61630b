/*
 * Sends HTTP requests through the xUtils x.http() client and hands each outcome back to a caller's
 * Handler as an android.os.Message whose obj is either the parsed result or an error array. Each
 * method builds RequestParams from the URL and an optional String map, adds numbered file parts
 * for uploads, then posts or gets asynchronously. The callback fills obj and calls
 * handler.sendMessage. Error arrays begin {null, code, text}: code is "-1" for transport errors
 * and for parse failures in the static methods, and "-2" for parse failures in the instance path.
 * GET errors add "0" and "" as elements 3 and 4. The constructor stores a template object whose
 * class drives parsing, then starts the request at once.
 */
package com.tencent.qcloud.timchat.utils;

import static com.tencent.qcloud.timchat.utils.SysPrintUtil.pt;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galnevel.naliwan.utils.GsonUtils;
import com.galnevel.takeCar.utils.JsonUtils;
import com.tencent.qcloud.timchat.bean.BaseResponse;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SyncHttp {
    /**
     * Starts as the caller's template and is read only for its runtime class, then is overwritten
     * by the parsed result; when null, the success path skips parsing.
     */
    private Object mResponse;


    public SyncHttp(Context ct,
                    String url, Map<String, String> params, Object response,
                    final Handler handler) {
        mResponse = response;
        // The request starts inside the constructor, so mResponse must be assigned first; the
        // result reaches the Handler later, on the Handler's own thread.
        httpPost(ct, url, params, handler);
    }

    /**
     * post方式 得到json后进行解析
     */
    public <T> void httpPost(final Context ct, String url,
                             Map<String, String> params, final Handler handler) {

        // One Message per request, and each callback branch below sends it once; its what field
        // stays at the default 0, so receivers tell results apart only by the type of obj.
        final Message msg = new Message();
        RequestParams rp = new RequestParams(url);
        pt("访问的URL为===", url);
        // 添加请求实体
        if (params != null) {
            // A null map sends the bare URL; otherwise each entry is logged and added in the map's
            // iteration order.
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> entry : set) {
                pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                rp.addParameter(entry.getKey(), entry.getValue());
            }
        }

        // Only onSuccess and onError send a message; mResponse is read when the response arrives,
        // not when the request is made.
        x.http().post(rp, new CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                pt("获取到的服务器数据为=", arg0);
                try {
                    // The whole body is first read as a BaseResponse envelope; malformed JSON
                    // throws here and falls to the outer catch with code "-2".
                    BaseResponse baseResponse = GsonUtils.fromJson(arg0, BaseResponse.class);
                    // With no template there is nothing to parse into, so the Handler gets a
                    // message whose obj is null.
                    if (mResponse == null) {
                        handler.sendMessage(msg);
                        return;
                    }
                    // Parses getData() into the template's class. A failure here, including null
                    // data, sends the same {null, "-2", "数据解析失败"} error array.
                    try {
                        mResponse = GsonUtils.fromJson(baseResponse.getData().toString(), mResponse.getClass());
                        msg.obj = mResponse;
                    } catch (Exception e) {
                        e.printStackTrace();
                        msg.obj = new Object[]{null, "-2", "数据解析失败"};
                    }
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    pt("数据解析异常", e.toString());

                    // Same array as the inner catch, so a bad envelope and a bad data payload look
                    // identical to the receiver.
                    Object[] objects = new Object[3];
                    objects[0] = null;
                    objects[1] = "-2";
                    objects[2] = "数据解析失败";

                    msg.obj = objects;
                    handler.sendMessage(msg);

                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                // Transport or HTTP failures arrive here; the throwable's text becomes element 2,
                // with code "-1".
                pt("获取到的服务器数据为=", arg0.toString());
                Object[] objects = new Object[3];
                objects[0] = null;
                objects[1] = "-1";
                objects[2] = arg0.toString();
                msg.obj = objects;
                handler.sendMessage(msg);

            }

            // Cancellation sends no message, so the Handler is never notified.
            @Override
            public void onCancelled(CancelledException arg0) {

            }
        });
    }


    /**
     * post方式 上传文件后 对json做解析
     */
    public static <T> void httpPost(final Context ct, String url,
                                    Map<String, String> params, List<File> fileList,
                                    final Class<T> clz, final Handler handler) {

        // As in the instance path, one Message is sent from the callback; clz is the type handed
        // to JsonUtils.getJsonList.
        final Message msg = new Message();
        RequestParams rp = new RequestParams(url);
        // 添加请求实体
        if (params != null) {
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> entry : set) {
                pt("Post的数据为", entry.getKey() + "=" + entry.getValue());

                rp.addParameter(entry.getKey(), entry.getValue());
            }
        }
        // Files become body parts named by index, so a list of two files is sent as "file0" and
        // "file1"; a null or empty list sends parameters only.
        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                pt("添加上传的文件数据", i + "===" + fileList.get(i).getAbsoluteFile());
                rp.addBodyParameter("file" + i, fileList.get(i));
            }

        }

        x.http().post(rp, new CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                pt("获取到的服务器数据为=", arg0.toString());
                // A raw substring test, so it matches only this exact spacing: a body containing
                // "reCode": "302" with a space goes on to parsing. On a match the method returns
                // before the try, and the Handler gets no message.
                if (arg0.contains("\"reCode\":\"302\"")) {
                    return;
                }
                try {
                    // Whatever obj holds after this step, whether the parsed result or the error
                    // array, is sent by the finally block.
                    msg.obj = JsonUtils.getJsonList(arg0, clz);


                } catch (Exception e) {
                    pt("数据解析异常", e.toString());

                    Object[] objects = new Object[3];
                    objects[0] = null;
                    objects[1] = "-1";
                    objects[2] = e.toString();

                    msg.obj = objects;

                } finally {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                pt("获取到的服务器数据为=", arg0.toString());

                Object[] objects = new Object[3];
                objects[0] = null;
                objects[1] = "-1";
                objects[2] = arg0.toString();

                msg.obj = objects;
                handler.sendMessage(msg);

            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }
        });
    }


    /**
     * get请求成功后 对json做解析
     */
    public static <T> void httpGet(String url, Map<String, String> params,
                                   final Class<T> clz, final Handler handler) {

        final Message msg = new Message();
        RequestParams rp = new RequestParams(url);
        // 添加请求实体
        if (params != null) {
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> entry : set) {
                pt("获取到的Key为", entry.getKey() + "===Value===" + entry.getValue());
                rp.addParameter(entry.getKey(), entry.getValue());
            }
        }


        // Same parsing as the upload variant but with no 302 check, so every successful response
        // sends a message.
        x.http().get(rp, new CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                pt("获取到的服务器数据为=", arg0.toString());
                try {
                    msg.obj = JsonUtils.getJsonList(arg0, clz);
                } catch (Exception e) {
                    pt("数据解析异常", e.toString());

                    Object[] objects = new Object[3];
                    objects[0] = null;
                    objects[1] = "-1";
                    objects[2] = e.toString();

                    msg.obj = objects;

                } finally {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                pt("获取到的服务器数据为=", arg0.toString());

                // GET failures carry five elements instead of three; elements 3 and 4 are always
                // "0" and "".
                Object[] objects = new Object[5];
                objects[0] = null;
                objects[1] = "-1";
                objects[2] = arg0.toString();
                objects[3] = "0";
                objects[4] = "";


                msg.obj = objects;
                handler.sendMessage(msg);

            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }
        });
    }


    /**
     * post方式 上传文件后 按type对json做解析
     */
    public static <T> void httpPost(Context ct, String url,
                                    Map<String, String> params, List<File> fileList,
                                    final Class<T> clz, final int type, final Handler handler) {

        // Same as the other upload overload except that type decides whether the body is parsed.
        final Message msg = new Message();
        RequestParams rp = new RequestParams(url);
        // 添加请求实体
        if (params != null) {
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> entry : set) {
                pt("Post的数据为", entry.getKey() + "=" + entry.getValue());
                rp.addParameter(entry.getKey(), entry.getValue());
            }
        }
        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                pt("添加上传的文件数据", i + "");
                rp.addBodyParameter("file" + i, fileList.get(i));
            }

        }

        x.http().post(rp, new CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                pt("获取到的服务器数据为=", arg0.toString());
                if (arg0.contains("\"reCode\":\"302\"")) {
                    return;
                }
                try {
                    // Only type 1 parses; any other type leaves obj null, and the finally still
                    // sends the message.
                    if (type == 1) {
                        msg.obj = JsonUtils.getJsonList(arg0, clz);
                    }
                } catch (Exception e) {
                    pt("数据解析异常", e.toString());

                    Object[] objects = new Object[3];
                    objects[0] = null;
                    objects[1] = "-1";
                    objects[2] = e.toString();

                    msg.obj = objects;

                } finally {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                pt("获取到的服务器数据为=", arg0.toString());

                Object[] objects = new Object[3];
                objects[0] = null;
                objects[1] = "-1";
                objects[2] = arg0.toString();

                msg.obj = objects;
                handler.sendMessage(msg);

            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }
        });
    }


    /**
     * get请求成功后 按type对json做解析
     */
    public static <T> void httpGet(String url, Map<String, String> params,
                                   final Class<T> clz, final int type, final Handler handler) {

        // Same as the other GET overload except that type decides whether the body is parsed; like
        // it, this method has no 302 check.
        final Message msg = new Message();
        RequestParams rp = new RequestParams(url);
        // 添加请求实体
        if (params != null) {
            Set<Entry<String, String>> set = params.entrySet();
            for (Entry<String, String> entry : set) {
                pt("获取到的Key为", entry.getKey() + "===Value===" + entry.getValue());
                rp.addParameter(entry.getKey(), entry.getValue());
            }
        }


        x.http().get(rp, new CommonCallback<String>() {
            @Override
            public void onSuccess(String arg0) {
                pt("获取到的服务器数据为=", arg0.toString());
                try {
                    // As in the typed upload method, a type other than 1 sends a message with null
                    // obj.
                    if (type == 1) {
                        msg.obj = JsonUtils.getJsonList(arg0, clz);
                    }
                } catch (Exception e) {

                    pt("数据解析异常", e.toString());

                    Object[] objects = new Object[3];
                    objects[0] = null;
                    objects[1] = "-1";
                    objects[2] = e.toString();

                    msg.obj = objects;

                } finally {
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFinished() {
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                pt("获取到的服务器数据为=", arg0.toString());

                // Same five-element shape as the other GET error path.
                Object[] objects = new Object[5];
                objects[0] = null;
                objects[1] = "-1";
                objects[2] = arg0.toString();
                objects[3] = "0";
                objects[4] = "";
                msg.obj = objects;

                handler.sendMessage(msg);

            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }
        });
    }

}
