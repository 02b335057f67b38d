/*
 * Generic envelope that Gson fills from each server reply: a numeric status code, a message and a
 * payload of type T. getJsonStr turns the whole envelope, payload included, back into JSON through
 * the shared Gson instance.
 */
package xh.sdk.base.bean;

import com.google.gson.annotations.SerializedName;

import xh.sdk.base.tool.CommonUtils;

/**
 * 服务器返回的统一结构
 */
public class XhResponseBase<T> {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getJsonStr() {
        return CommonUtils.sGson.toJson(this);
    }
}
