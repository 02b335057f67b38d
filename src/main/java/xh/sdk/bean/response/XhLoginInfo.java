/*
 * Carries the login response that Gson parses: session token, user id, time and sign, registration
 * and safety flags, optional bind and message popups, a nested XhUserInfo and update prompts. Int
 * flags count as true only when they equal 1, so a missing key, which Gson leaves at 0, reads
 * false. The two update flags are strings compared with a decoded constant. Only email and token
 * have setters.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.constanst.XhString;

/**
 * 功能：登录收到的用户信息
 */
public class XhLoginInfo {

    @SerializedName("token")
    private String token;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("time")
    private String time;
    @SerializedName("sign")
    private String sign;
    /**
     * 1 means the login created a new registration. isReg tests for exactly 1.
     */
    @SerializedName("is_reg")
    private int isReg;//是否注册
    @SerializedName("account")
    private String account;
    @SerializedName("email")
    private String email;
    @SerializedName("sns_list")
    private List<Integer> snsList;
    @SerializedName("is_safe")
    private int isSafe;
    /**
     * isOpenBindWin tells whether to show a popup. openBindWinMsg carries the text for it.
     */
    @SerializedName("is_open_bind_win")
    private int isOpenBindWin;
    @SerializedName("open_bind_win_msg")
    private String openBindWinMsg;

    @SerializedName("is_open_win")
    private int isOpenWin;
    @SerializedName("win_msg")
    private String winMsg;

    /**
     * Parsed from the nested JSON object under key "out". It is null when that key is absent.
     */
    @SerializedName("out")
    private XhUserInfo userInfo;


    @SerializedName("is_update")
    private String update;
    @SerializedName("is_force_update")
    private String forceUpdate;
    @SerializedName("show_content")
    private String content;
    @SerializedName("skip_url")
    private String url;


    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getTime() {
        return time;
    }

    public String getSign() {
        return sign;
    }

    public boolean isReg() {
        return isReg == 1;
    }

    public String getAccount() {
        return account;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public List<Integer> getSnsList() {
        return snsList;
    }

    public boolean getIsSafe() {
        return isSafe == 1;
    }


    public boolean isOpenBindWin() {
        return isOpenBindWin == 1;
    }

    public String getOpenBindWinMsg() {
        return openBindWinMsg;
    }

    public boolean getIsOpenWin() {
        return isOpenWin == 1;
    }

    public String getWinMsg() {
        return winMsg;
    }

    public XhUserInfo getUserInfo() {
        return userInfo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Comparing from the constant side makes a null update read as false.
     */
    public boolean isUpdate() {
        return XhString.decrypt(new byte[]{}, new byte[]{}).equals(update);
    }

    /**
     * Read separately from isUpdate. Nothing here ties the two flags together.
     */
    public boolean isForceUpdate() {
        return XhString.decrypt(new byte[]{}, new byte[]{}).equals(forceUpdate);
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

}
