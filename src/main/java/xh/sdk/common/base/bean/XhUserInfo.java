/*
 * Login result handed to the game: the user id and token are filled by Gson, there are no setters,
 * and toString prints the JSON form.
 */
package xh.sdk.common.base.bean;

import com.google.gson.annotations.SerializedName;

import xh.sdk.base.tool.CommonUtils;

/**
 * 登录成功后交给游戏的用户信息
 */
public class XhUserInfo {

    @SerializedName("user_id")
    private String userId;

    @SerializedName("token")
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return CommonUtils.sGson.toJson(this);
    }
}
