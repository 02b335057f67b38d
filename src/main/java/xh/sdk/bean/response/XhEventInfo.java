/*
 * Read-only response bean that Gson fills from the JSON keys event_name, complete_time, params and
 * report_channel; with no setters, its values come only from deserialization.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class XhEventInfo {

    /**
     * 事件名称
     */
    @SerializedName("event_name")
    private String eventName;

    /**
     * Kept as the raw JSON string, with no date parsing.
     */
    @SerializedName("complete_time")
    private String completeTime;

    /**
     * 事件参数
     */
    @SerializedName("params")
    private HashMap<String, Object> params;

    /**
     * 上报渠道
     */
    @SerializedName("report_channel")
    private int reportChannel;

    public String getEventName() {
        return eventName;
    }

    public String getCompleteTime() {
        return completeTime;
    }

    /**
     * Returns the held map itself, so caller edits change this object; null when params is absent.
     */
    public HashMap<String, Object> getParams() {
        return params;
    }

    /**
     * Stays 0 when report_channel is absent from the JSON.
     */
    public int getReportChannel() {
        return reportChannel;
    }
}
