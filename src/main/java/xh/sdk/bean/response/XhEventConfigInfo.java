/*
 * Gson bean for the event configuration; getAdjustEventList returns null when the key is absent
 * from the JSON.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * 事件上报配置，来自游戏信息的 event_config
 */
public class XhEventConfigInfo {

    // 事件名 → Adjust 事件 token
    @SerializedName("adjust_event_list")
    private Map<String, String> adjustEventList;

    public Map<String, String> getAdjustEventList() {
        return adjustEventList;
    }
}
