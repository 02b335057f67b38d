/*
 * Gson bean for one country entry: its display name, dial code and first-letter group, all
 * read-only strings that are null when absent from the JSON.
 */
package xh.sdk.dialog;

import com.google.gson.annotations.SerializedName;

/**
 * 国家及其电话区号
 */
public class Country {

    @SerializedName("name")
    private String name;

    @SerializedName("dial_code")
    private String dialCode;

    // 按首字母分组
    @SerializedName("group")
    private String group;

    public String getName() {
        return name;
    }

    public String getDialCode() {
        return dialCode;
    }

    public String getGroup() {
        return group;
    }
}
