/*
 * Parses the server's JSON replies into Gson beans and builds the app's HTTP requests. getJsonList
 * and getJsonData only parse. Every other method fills a string-keyed parameter map and passes it
 * to SyncHttp.httpPost, together with a URL under Configs.HOST, a reply bean class and the
 * caller's Handler; the method itself returns nothing. Most endpoints carry the token argument as
 * the last path segment. All methods are static and share no state, so they can be called in any
 * order.
 */
package com.galnevel.takeCar.utils;

import com.galnevel.takeCar.data.Configs;
import android.content.Context;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.google.gson.Gson;
import com.galnevel.takeCar.data.bean.AroundDriverBean;
import com.galnevel.takeCar.data.bean.BaseBean;
import com.galnevel.takeCar.data.bean.CityData;
import com.galnevel.takeCar.data.bean.DriverReviewsTypeBean;
import com.galnevel.takeCar.data.bean.GetManagerReviewBean;
import com.galnevel.takeCar.data.bean.GetManagerReviewNewBean;
import com.galnevel.takeCar.data.bean.GetOrderPayStatus;
import com.galnevel.takeCar.data.bean.GetWechatPayBean;
import com.galnevel.takeCar.data.bean.HousesBean;
import com.galnevel.takeCar.data.bean.LeisureCar;
import com.galnevel.takeCar.data.bean.LimitBean;
import com.galnevel.takeCar.data.bean.MsgBean;
import com.galnevel.takeCar.data.bean.NotEvaluateOrder;
import com.galnevel.takeCar.data.bean.OrderBean;
import com.galnevel.takeCar.data.bean.OutCarType;
import com.galnevel.takeCar.data.bean.OutOrderBean;
import com.galnevel.takeCar.data.bean.ServicesType;
import com.galnevel.takeCar.data.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {


    // Returns {list of beans or raw data string, reCode, codeTxt}
    public static <T> Object[] getJsonList(String r, Class<T> c)
            throws Exception {

        // new JSONObject throws JSONException on text that is not a JSON object. The getString
        // calls below throw if reCode, data or codeTxt is absent, so every reply must carry all
        // three keys. Any such exception propagates to the caller.
        JSONObject jsonObject = new JSONObject(r);


        String reCode = jsonObject.getString("reCode"); // get success

        // For an object or array value, getString yields its JSON text, which the single-object
        // branch re-parses with Gson.
        String data = jsonObject.getString("data"); // get data

        String codeTxt = jsonObject.getString("codeTxt");

        JSONObject jsonData = new JSONObject();
        // jsonData is filled only when data is an object whose text contains "data" somewhere.
        // Otherwise it stays empty, opt("data") returns null and the nested-array branch is
        // skipped. For example, {"data":{"data":[...]}} fills it, but {"data":{"id":1}} does not.
        if (jsonObject.get("data") instanceof JSONObject && data.contains("data")) {
            jsonData = new JSONObject(data);
        }
        List beans = new ArrayList();
        if (jsonObject.has("data")) {
            // Case 1, data is an array: each element becomes one bean, so
            // {"reCode":"1","data":[{...},{...}],"codeTxt":"ok"} yields a list of two.
            // getJSONObject throws if an element is not an object, such as a bare string.
            if (jsonObject.get("data").getClass() == JSONArray.class) {
                Gson gson = new Gson();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    T t = gson.fromJson(jsonArray.getJSONObject(i).toString(), c);
                    beans.add(t);
                }
            } else if (jsonObject.get("data").getClass() == JSONObject.class
                    && jsonData.opt("data") instanceof JSONArray) {
                // Case 2, data wraps an inner array under its own data key: the inner array's
                // objects become the beans, and the wrapper's other fields are dropped.
                if (jsonData.get("data").getClass() == JSONArray.class) {
                    Gson gson = new Gson();
                    JSONArray jsonArray = jsonData.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        T t = gson.fromJson(jsonArray.getJSONObject(i).toString(), c);
                        beans.add(t);
                    }
                }
            } else {
                // Case 3, data is an object without an inner array, including one whose inner data
                // is itself an object: the whole object becomes one bean, so the list has one
                // element.
                if (jsonObject.get("data").getClass() == JSONObject.class) {
                    Gson gson = new Gson();
                    T t = gson.fromJson(data, c);
                    beans.add(t);
                } else {
                    // Case 4, data is a scalar such as a string or number: index 0 holds its text
                    // instead of a List, so callers must check the type before casting.
                    return new Object[]{data, reCode, codeTxt};
                }
            }
        }

        // An empty data array reaches here with an empty list, not null.
        return new Object[]{beans, reCode, codeTxt};
    }

    //解析json
    public static <T> Object getJsonData(String r, Class<T> c)
            throws Exception {
        Gson gson = new Gson();
        // Gson maps the whole reply onto c directly, with no reCode/data/codeTxt handling.
        // Malformed JSON throws Gson's JsonSyntaxException, and the caller must cast the returned
        // Object.
        Object o = gson.fromJson(r, c);
        return o;
    }




    //登录
    public static void userLogin(Context mContext, String name, String pw, String channelId, Handler mHandler) {

        // Sends username, password and channelId as form fields with no token in the path. The
        // reply is declared as UserBean, the same class used by getUserInfoData and the profile
        // updates.
        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("username", name);
        paramPost.put("password", pw);
        paramPost.put("channelId", channelId);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/login", paramPost,
                UserBean.class, mHandler);


    } // 登陆


    //获取用户信息
    public static void getUserInfoData(Context mContext, String token, Handler mHandler) {

        // The map is empty; the request carries only the token path segment.
        HashMap<String, String> paramPost = new HashMap<String, String>();
        SyncHttp.httpPost(mContext, Configs.HOST + "/user/getUserOrDriverInfo/" + token, paramPost,
                UserBean.class, mHandler);


    } // 获取用户信息

    //获取用户订单可用价钱
    public static void getCountOrderPrice(Context mContext,String token, Handler mHandler){
        HashMap<String, String> paramPost = new HashMap<String, String>();
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/totalOutCarCost/"+token , paramPost,
                BaseBean.class, mHandler);
    }


    //获取用户额度
    public static void getLimit(Context mContext,String token, Handler mHandler){

        HashMap<String, String> paramPost = new HashMap<String, String>();
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/info/quota/" + token, paramPost,
                LimitBean.class, mHandler);


    } // 获取用户额度


    //获取我的出行列表
    public static void getMyTravelListData(Context mContext, String token, int page, String rows, Handler mHandler) {

        Map<String, String> paramPost = new HashMap<String, String>();
        // page is an int turned into text by concatenation, so 2 becomes "2". rows is already a
        // string and is sent as given.
        paramPost.put("page", page + "");
        paramPost.put("rows", rows);

        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/list/"+token, paramPost,
                OrderBean.class, mHandler);


    } // 获取我的出行列表

    //获取历史订单列表
    public static void getHistoryOrderListData(Context mContext, String token, int page, String rows, Handler mHandler) {

        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("page", page + "");
        paramPost.put("rows", rows);
        // Uses the same page/rows body and OrderBean reply as getMyTravelListData; only the path
        // differs (nowList instead of list).
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/nowList/"+token, paramPost,
                OrderBean.class, mHandler);


    } // 获取历史订单列表



    //获取订单详情
    public static void getOrderDetail(Context mContext, String token, String travelId, String userType, Handler mHandler) {

        Map<String, String> paramPost = new HashMap<String, String>();
        // The travelId argument is sent under the key orderId, and userType under type.
        paramPost.put("orderId", travelId);
        paramPost.put("type", userType);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/orderInfo/" + token, paramPost,
               OrderBean.class , mHandler);


    } // 获取订单详情

    //上传评论
    public static void upCommentData(Context mContext, String token, String travelID, String count, String comment, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();
        // travelID goes out as takeCarOrderId and count as graded. Both are strings, so no numeric
        // check happens here.
        paramPost.put("takeCarOrderId", travelID);
        paramPost.put("graded", count);
        paramPost.put("content", comment);

        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/review/"+token, paramPost,
                BaseBean.class, mHandler);
    }

    //个人设置-修改性别
    public static void changePerInfoForSex(Context mContext, String token, String sex, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();
        // Only sex is sent; other profile fields are left out of the body.
        paramPost.put("sex", sex);

        SyncHttp.httpPost(mContext, Configs.HOST + "/user/updateUserOrDriver/" + token, paramPost,
                UserBean.class, mHandler);
    }

    //个人设置-修改昵称
    public static void changePerInfoForNick(Context mContext, String token, String nickName, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();
        // Uses the same update path as changePerInfoForSex, but nickName is sent under the key
        // realName.
        paramPost.put("realName", nickName);

        SyncHttp.httpPost(mContext, Configs.HOST + "/user/updateUserOrDriver/" + token, paramPost,
                UserBean.class, mHandler);
    }


    //获消息列表
    public static void getMsgListData(Context mContext, String token, int page, String rows, Handler mHandler){

        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("page", page + "");
        paramPost.put("rows", rows);
        SyncHttp.httpPost(mContext, Configs.HOST + "/notice/list/" + token, paramPost,
                MsgBean.class, mHandler);


    } // 获消息列表


    //获获取周边司机列表
    public static void getAroundDriverData(Context mContext, String token, String location, Handler mHandler){

        Map<String, String> paramPost = new HashMap<String, String>();
        // location is passed as an already formatted string, unlike getLeisureCar, which splits a
        // BDLocation into lat and lng.
        paramPost.put("location", location);
        SyncHttp.httpPost(mContext, Configs.HOST + "/driver/order/carList/" + token, paramPost,
                AroundDriverBean.class, mHandler);
    } // 获获取周边司机列表

    //获取闲置车辆列表
    public static void getLeisureCar(Context mContext, BDLocation location, String distance, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();

        // getLatitude is called on location directly, so a null BDLocation throws
        // NullPointerException before any request is made. Doubles become text by concatenation,
        // so 39.9 becomes "39.9".
        paramPost.put("lat", location.getLatitude() + "");
        paramPost.put("lng", location.getLongitude() + "");
        paramPost.put("distance", distance);
        SyncHttp.httpPost(mContext, Configs.HOST + "/user/getDistanceCar", paramPost,
                LeisureCar.class, mHandler);
    }

    //获取附近车辆列表
    public static void getLocalLeisureCar(Context mContext, BDLocation location, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();

        paramPost.put("lat", location.getLatitude() + "");
        paramPost.put("lng", location.getLongitude() + "");
        // Sends the same lat/lng body as getLeisureCar, but without distance and on the sales
        // path. Both replies are read as LeisureCar.
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/getDistanceCar", paramPost,
                LeisureCar.class, mHandler);
    }

    //获取司机车辆位置信息
    public static void getCarLocal(Context mContext, String numberPlate, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();
        // Looks up by plate number alone, without a token, and reuses the LeisureCar reply class.
        paramPost.put("numberPlate", numberPlate);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/currentCarLocal", paramPost,
                LeisureCar.class, mHandler);
    }



    //获取寓所列表
    public static void getHousesListData(Context mContext, String token, int page, String rows, Handler mHandler){

        Map<String, String> paramPost = new HashMap<String, String>();
        // The token argument is sent as the name form field, not as a path segment; the path
        // itself has no token.
        paramPost.put("name", token);
        paramPost.put("page", page + "");
        paramPost.put("rows", rows);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/getBuildingBase", paramPost,
                HousesBean.class, mHandler);


    } // 获取寓所列表

    //用车信息提交
    public static void upOrderData(Context mContext, String token, double startLat, double startLng, String startAddress,
                                   String endLat, String endLng, String endAddress, String time, double salesMileage,
                                   String cityName, String orderType, String housesId, String customerNum, String tel, String seeStatus, String carTypeId, Handler mHandler){
        // Start coordinates and salesMileage arrive as doubles and are converted to text. End
        // coordinates already arrive as strings and are forwarded unchanged, and a null string is
        // stored in the map as null.
        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("startLat", startLat+"");
        paramPost.put("startLng", startLng+"");
        paramPost.put("startAddress", startAddress);
        paramPost.put("endLat", endLat);
        paramPost.put("endLng", endLng);
        paramPost.put("endAddress", endAddress);
        // time is sent under the key bookingTime.
        paramPost.put("bookingTime", time);
        paramPost.put("salesMileage", salesMileage+"");
        paramPost.put("cityName", cityName);
        paramPost.put("orderType", orderType);
        // housesId goes out under the dotted key buildingBase.id exactly as written.
        paramPost.put("buildingBase.id", housesId);
        paramPost.put("customerNum", customerNum);
        paramPost.put("tel", tel);
        paramPost.put("seeStatus", seeStatus);
        // carTypeId is sent under the key servicePlace, the same word that appears in the path
        // queried by getServicesType.
        paramPost.put("servicePlace", carTypeId);


        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/due/" + token, paramPost,
                OrderBean.class, mHandler);

    } // 用车信息提交

    //接驾信息提交
    public static void postFinishOrder(Context mContext, String token, String travelId, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();
        // travelId is sent as id to the delayed path.
        paramPost.put("id", travelId);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/delayed/" + token, paramPost,
                BaseBean.class, mHandler);
    }




    //支付
    public static void postToPay(Context mContext, String token, String id, Handler mHandler) {
        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("id", id);
        // reqPlatType is fixed to "3" for every payment request; the caller cannot change it.
        paramPost.put("reqPlatType", "3");
        // The reply is read as GetWechatPayBean. getPaymentInfo takes the same id to read the
        // payment status.
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/pay/toPay/" + token, paramPost,
                GetWechatPayBean.class, mHandler);
    }


    //判断支付是否成功
    public static void getPaymentInfo(Context mContext, String token, String id, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("id", id);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/pay/paymentInfo/" + token, paramPost,
                GetOrderPayStatus.class, mHandler);

    }

    //打卡
    public static void signIn(Context mContext, String token, String travelId, Double lat, Double lng, String address,
                              String clockInType, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("id", travelId);
        // lng and lat are boxed Doubles, and String.valueOf turns a null one into the text "null"
        // instead of throwing.
        paramPost.put("lng", String.valueOf(lng));
        paramPost.put("lat", String.valueOf(lat));
        paramPost.put("address", address);
        paramPost.put("clockInType", clockInType);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/sign/" + token, paramPost,
                BaseBean.class, mHandler);

    }

    //设置channelId
    public static void setChannelId(Context mContext, String token, String channelId, Handler mHandler){

        Map<String, String> paramPost = new HashMap<String, String>();
        // Updates channelId for an existing token, separately from the channelId sent by
        // userLogin.
        paramPost.put("channelId", channelId);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/setChannelId/" + token, paramPost,
                BaseBean.class, mHandler);
    }


    //获取司机信息
    public static void getDriverInfo(Context mContext, String token, Handler mHandler){

        HashMap<String, String> paramPost = new HashMap<String, String>();
        // The body is empty. The reply uses the same UserBean class as getUserInfoData, but the
        // lookup path is different.
        SyncHttp.httpPost(mContext, Configs.HOST + "/user/getDriverInfoBybaseId/" + token, paramPost,
                UserBean.class, mHandler);


    } // 获取司机信息

    //取消订单/结束出车
    public static void cancelTaxiOrder(Context mContext, String token, String travelId, Handler mHandler, boolean closeOutCar){
        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("orderId", travelId);
        // closeOutCar picks the endpoint: true posts to closeOutCar and false posts to cancel. The
        // orderId body is identical for both.
        if (closeOutCar)
            SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/closeOutCar/" + token, paramPost,
                    BaseBean.class, mHandler);
        else
            SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/cancel/" + token, paramPost,
                    BaseBean.class, mHandler);

    } // 取消订单

    //投诉
    public static void feedbackAgree(Context mContext, String token, String content, String feedbackObject, String nameBeOpinion, Handler mHandler){
        Map<String, String> paramPost = new HashMap<String, String>();
        paramPost.put("content", content);
        paramPost.put("feedbackObject", feedbackObject);
        paramPost.put("nameBeOpinion", nameBeOpinion);
        // All three fields are forwarded as given, with no checks here on feedbackObject or
        // nameBeOpinion.
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/opinionFeedback/" + token, paramPost,
                BaseBean.class, mHandler);

    }

    //获取城市列表
    public static void getCityListData(Context mContext, Handler mHandler){
        HashMap<String, String> paramPost = new HashMap<String, String>();
        // Needs no token and no parameters.
        SyncHttp.httpPost(mContext, Configs.HOST + "/city/list", paramPost,
                CityData.class, mHandler);
    }


    //外面出行列表
    public static void getOutCarList(Context mContext, Handler mHandler,String token){
        HashMap<String, String> paramPost = new HashMap<String, String>();
        // The token goes into the path. Note the parameter order here is (context, handler,
        // token), unlike most methods, which take the token before the handler.
        SyncHttp.httpPost(mContext, Configs.HOST + "/car/outCarList/"+token, paramPost, OutOrderBean.class, mHandler);
    }

    //获取车型
    public static void getOutCarType(Context mContext, Handler mHandler){
        HashMap<String, String> paramPost = new HashMap<String, String>();
        SyncHttp.httpPost(mContext, Configs.HOST + "/car/outCarType", paramPost,
                OutCarType.class, mHandler);
    }

    //获取服务地点类型
    public static void getServicesType(Context mContext, Handler mHandler){
        HashMap<String, String> paramPost = new HashMap<String, String>();
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/servicePlace", paramPost,
                ServicesType.class, mHandler);
    }
    //获取未评价的订单
    public static void getNotEvaluateOrder(Context mContext,Handler mHandler,String token){
        HashMap<String,String> paramPost = new HashMap<>(16);
        // Unlike the rest, the token is appended as a ?token= query parameter rather than a path
        // segment. The map stays empty, and its initial capacity of 16 equals HashMap's default.
        SyncHttp.httpPost(mContext, Configs.HOST + "/carManager/notReviewsInfo?token="+token, paramPost, NotEvaluateOrder.class,mHandler);
    }

    //获取评价管家的图标数据
    public static void getDriverReviewsType(Context mContext,Handler mHandler){
        HashMap<String,String> paramPost = new HashMap<>(16);
        SyncHttp.httpPost(mContext,Configs.HOST + "/sales/getDriverReviewsType",paramPost,DriverReviewsTypeBean.class,mHandler);
    }

    //评价管家
    public static void managerReview(Context mContext,Handler mHandler,String token,String takeCarOrderId, String reviewItems){
        Map<String, String> paramPost = new HashMap<>(16);
        paramPost.put("takeCarOrderId",takeCarOrderId);
        // reviewItems is a single pre-built string, and its format is left to the caller.
        paramPost.put("reviewItems",reviewItems);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/managerReview/"+token, paramPost, GetManagerReviewBean.class,mHandler);
    }

    //评价管家
    public static void managerReviewNew(Context mContext,Handler mHandler,String token,String takeCarOrderId, String content,
                                        int starLevel, int operatorStarLevel,String operatorContent, String reviewItems){
        Map<String, String> paramPost = new HashMap<>(16);
        paramPost.put("takeCarOrderId",takeCarOrderId);
        paramPost.put("content",content);
        // Star levels are ints converted by concatenation, so 5 becomes "5". Both managerReview
        // and managerReviewNew declare GetManagerReviewBean as the reply type.
        paramPost.put("starLevel",starLevel+"");
        paramPost.put("operatorStarLevel",operatorStarLevel+"");
        paramPost.put("operatorContent",operatorContent);
        paramPost.put("reviewItems",reviewItems);
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/managerReviewNew/"+token, paramPost, GetManagerReviewBean.class,mHandler);
    }

    //获取已评价的管家
    public static void getManagerReview(Context mContext,Handler mHandler,String token,String takeCarOrderId){
        Map<String, String> paramPost = new HashMap<>(16);
        paramPost.put("takeCarOrderId",takeCarOrderId);
        // Reads back a review for takeCarOrderId. The reply class is GetManagerReviewNewBean, not
        // the GetManagerReviewBean used when submitting.
        SyncHttp.httpPost(mContext, Configs.HOST + "/sales/order/getManagerReview/"+token, paramPost, GetManagerReviewNewBean.class,mHandler);
    }

}
