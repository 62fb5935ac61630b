package com.tencent.qcloud.timchat.bean;

import com.google.gson.JsonElement;

/**
 * 服务器返回的外层: SyncHttp parses getData().toString() again, so data is kept as a
 * JsonElement, whose toString() is the JSON text itself.
 */
public class BaseResponse {
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }

}
