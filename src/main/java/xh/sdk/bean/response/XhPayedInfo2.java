/*
 * Server reply listing paid orders and events still to report; either list is null when its key is
 * missing, so callers must check before iterating.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import xh.sdk.common.base.bean.XhPayedInfo;

/**
 * 待上报的已支付订单及事件
 */
public class XhPayedInfo2 {

    @SerializedName("order_list")
    private List<XhPayedInfo> orderList;

    @SerializedName("event_list")
    private List<XhEventInfo> eventList;

    public List<XhPayedInfo> getOrderList() {
        return orderList;
    }

    public List<XhEventInfo> getEventList() {
        return eventList;
    }
}
