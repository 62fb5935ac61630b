/*
 * Holds the outbound car types fetched from the server in one shared instance, plus a key-to-value
 * map built from them. requestCarType() stores the context and starts the fetch through JsonUtils.
 * The reply reaches getOutCarTypeHandler as an Object[] whose slot 1 is a status string; only
 * "201" replaces the list and map, and other codes show a toast. Until then getCarTypeList()
 * returns an empty list and getValue() returns null.
 */
package com.galnevel.takeCar.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.galnevel.naliwan.R;
import com.galnevel.takeCar.data.bean.OutCarType;
import com.tencent.qcloud.timchat.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OutCarTypeManager {
    private List<OutCarType> outCarTypes = new ArrayList<OutCarType>();
    private Map<String, String> outCarMap;
    private Context mContext;
    private static OutCarTypeManager mInstance;

    private OutCarTypeManager() {
    }

    /**
     * The first call creates the instance and, with it, the Handler below, which binds to the
     * calling thread's Looper; that first call therefore needs a Looper thread such as the main
     * thread.
     */
    public static OutCarTypeManager getInstance() {
        if (mInstance == null) {
            synchronized (OutCarTypeManager.class) {
                if (mInstance == null)
                    mInstance = new OutCarTypeManager();
            }
        }
        return mInstance;
    }

    public void requestCarType(Context context) {
        // netError and the failure branch read this context, so it has to be set before the fetch
        // starts, as it is here.
        mContext = context;
        JsonUtils.getOutCarType(context, getOutCarTypeHandler);
    }

    public List<OutCarType> getCarTypeList() {
        return outCarTypes;
    }

    public String getValue(String key) {
        if (outCarMap != null) {
            return outCarMap.get(key);
        }
        return null;
    }

    private void netError() {
        if (!NetworkCheckUtil.isNetworkConnected(mContext.getApplicationContext())) {
            ToastUtil.showToast(mContext.getApplicationContext(), mContext.getApplicationContext().getResources().getString(R.string.network_error), Toast.LENGTH_SHORT);
        } else {
            ToastUtil.showToast(mContext.getApplicationContext(), mContext.getApplicationContext().getResources().getString(R.string.data_error), Toast.LENGTH_SHORT);
        }
    }

    private Handler getOutCarTypeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Object[] object = (Object[]) msg.obj;
            String value = (String) object[1];
            // For example, {list, "201", ...} replaces both fields; {null, "-1", text} goes to
            // netError, which shows the network message when offline and the data message
            // otherwise; any other code shows the server text in slot 2.
            if (value.equals("201")) {
                outCarTypes = (List<OutCarType>) object[0];
                outCarMap = ListToMap(outCarTypes);
            } else if (value.equals("-1")) {//网络异常
                netError();
            } else {
                ToastUtil.showToast(mContext.getApplicationContext(), (String) object[2], Toast.LENGTH_SHORT);
            }
        }
    };

    /**
     * A null list gives a null map, so getValue keeps returning null; if two entries share a key,
     * the later one wins.
     */
    private Map<String, String> ListToMap(List<OutCarType> list) {
        if (list == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (OutCarType outCarType : list) {
            map.put(outCarType.getKey(), outCarType.getValue());
        }
        return map;
    }
}
