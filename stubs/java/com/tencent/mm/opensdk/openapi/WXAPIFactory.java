package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;

/**
 * Stand-in for the WeChat open SDK's WXAPIFactory. Payment is billing and WeChat is not here, so
 * every pay request ends as the user cancelling it (WeChat's errCode -2). That answer reaches
 * the app the way its WeChat pay entry would pass it on: on the main looper, an ordered
 * broadcast to this app whose action is the "ClassName" in the "payPath" preferences, with
 * "pay_static" = "broadcast_pay_cancel" (neither "broadcast_pay_success" nor "broadcast_pay_error",
 * the value the app's own timed wait sends to have the server asked). The context is only used
 * when a request is sent, so an Activity that is not attached yet may create the API.
 */
public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(PayReq req) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        String action = context.getSharedPreferences("payPath", Context.MODE_PRIVATE)
                                .getString("ClassName", "");
                        Intent intent = new Intent(action).setPackage(context.getPackageName());
                        intent.putExtra("pay_static", "broadcast_pay_cancel");
                        context.sendOrderedBroadcast(intent, null);
                    }
                });
                return true;
            }
        };
    }
}
