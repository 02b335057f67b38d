/*
 * Reply to a reward grant; its event list is null if the server omits it.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 激励广告奖励发放后需上报的事件
 */
public class XhRewardInfo {

    @SerializedName("event_list")
    private List<XhEventInfo> eventList;

    public List<XhEventInfo> getEventList() {
        return eventList;
    }
}
