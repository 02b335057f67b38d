/*
 * Order returned after creation, carrying the SDK order id and goods id; ICommonPay.pay takes this
 * object to make the purchase.
 */
package xh.sdk.bean.response;

import com.google.gson.annotations.SerializedName;

/**
 * 下单成功返回的订单
 */
public class XhOrderInfo {

    // SDK订单号
    @SerializedName("order_id")
    private String orderId;

    @SerializedName("goods_id")
    private String goodsId;

    public String getOrderId() {
        return orderId;
    }

    public String getGoodsId() {
        return goodsId;
    }
}
