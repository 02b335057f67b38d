/*
 * Holds game configuration that Gson parses from a JSON response, with each field bound to its
 * JSON key through SerializedName. Several flags arrive as strings and become booleans only in
 * their is-methods, by comparison with a decoded string constant. selectTerm and adMaster are int
 * codes that keep their initializers when the key is missing. getAdMaster turns the ad_master code
 * into an XhAdPlatform and falls back to checking adUnitId for codes other than 1 and 2.
 */
package xh.sdk.bean.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;

public class XhGameInfo {

    @SerializedName("num")
    private String num;//用户编号

    @SerializedName("xfc_icon")
    private String iconUrl;
    @SerializedName("sns_list")
    private List<Integer> snsList;
    @SerializedName("is_show_float")
    private String isShowFloat;
    @SerializedName("is_auto_guest_login")
    private String isAutoGuestLogin;
    @SerializedName("is_send_reg_code")
    private String isSendRegCode;

    /**
     * Gson builds this class through its implicit no-arg constructor, so a missing
     * is_selected_explain key leaves 1 and isSelectTerm reads true.
     */
    @SerializedName("is_selected_explain")
    private int selectTerm = 1;

    @SerializedName("lang_version")
    private String langVersion;
    @SerializedName("language_json")
    private List<String> languageJson;
    @SerializedName("def_language")
    private String defLanguage;

    /**
     * A missing ad_master key keeps 1, so getAdMaster returns MAX.
     */
    @SerializedName("ad_master")
    private int adMaster = 1;   // 1 MAX，2 MOBILE_ADS，其他按广告位判断
    @SerializedName("ad_unit_id")
    private String adUnitId;
    @SerializedName("event_config")
    private String eventConfig;


    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public List<Integer> getSnsList() {
        return snsList;
    }

    public void setSnsList(List<Integer> snsList) {
        this.snsList = snsList;
    }

    public boolean isShowFloat() {
        // Calling equals on the constant means a null isShowFloat gives false instead of throwing.
        return XhString.decrypt(new byte[]{}, new byte[]{}).equals(isShowFloat);
    }

    public void setIsShowFloat(String isShowFloat) {
        this.isShowFloat = isShowFloat;
    }

    public boolean isAutoGuestLogin() {
        return XhString.decrypt(new byte[]{}, new byte[]{}).equals(isAutoGuestLogin);
    }

    /**
     * Unlike the other setters this takes a boolean and stores one of two string constants, so
     * isAutoGuestLogin reads the state back through the same comparison.
     */
    public void setIsAutoGuestLogin(boolean isAutoLogin) {
        if (isAutoLogin)
            this.isAutoGuestLogin = XhString.decrypt(new byte[]{}, new byte[]{});
        else
            this.isAutoGuestLogin = XhString.decrypt(new byte[]{}, new byte[]{});
    }

    public boolean isSendRegCode() {
        return XhString.decrypt(new byte[]{}, new byte[]{}).equals(isSendRegCode);
    }

    public void setIsSendRegCode(String isSendRegCode) {
        this.isSendRegCode = isSendRegCode;
    }

    public String getLangVersion() {
        return langVersion;
    }

    public void setLangVersion(String langVersion) {
        this.langVersion = langVersion;
    }

    public List<String> getLanguageJson() {
        return languageJson;
    }

    public void setLanguageJson(List<String> languageJson) {
        this.languageJson = languageJson;
    }

    /**
     * Any value other than 1, such as 0 or 2, reads as false.
     */
    public boolean isSelectTerm() {
        return selectTerm == 1;
    }

    public void setSelectTerm(int selectTerm) {
        this.selectTerm = selectTerm;
    }

    public void setDefLanguage(String language) {
        defLanguage = language;
    }

    public String getDefLanguage() {
        return defLanguage;
    }

    //广告主的分配
    public XhConstants.XhAdPlatform getAdMaster() {
        // Example: adMaster 1 gives MAX, 2 gives MOBILE_ADS, and 0 or 3 lets adUnitId decide.
        switch (adMaster) {
            case 1: //优先max
                return XhConstants.XhAdPlatform.MAX;
            case 2:
                return XhConstants.XhAdPlatform.MOBILE_ADS;
            default:   //按广告位判断
                // TextUtils.isEmpty guards contains against null. A null or empty adUnitId skips
                // the check and yields MAX.
                if (!TextUtils.isEmpty(adUnitId) && adUnitId.contains(XhString.decrypt(new byte[]{}, new byte[]{}))){
                    return XhConstants.XhAdPlatform.MOBILE_ADS;
                }
                return XhConstants.XhAdPlatform.MAX;
        }
    }

    public void setAdMaster(int adMaster) {
        this.adMaster = adMaster;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getEventConfig() {
        return eventConfig;
    }

    public void setEventConfig(String eventConfig) {
        this.eventConfig = eventConfig;
    }
}
