/*
 * Read-only Gson bean for a paid order that still awaits reporting.
 */
package xh.sdk.common.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 已支付、待上报的订单
 */
public class XhPayedInfo {

    // 游戏订单号
    @SerializedName("game_trade_no")
    private String gameTradeNo;

    // SDK订单号
    @SerializedName("trade_no")
    private String tradeNo;

    @SerializedName("goods_id")
    private String goodsId;

    @SerializedName("goods_name")
    private String goodsName;

    @SerializedName("amount")
    private String amount;

    public String getGameTradeNo() {
        return gameTradeNo;
    }

    /**
     * Returns the SDK order number. In this class trade_no means the SDK's number and
     * game_trade_no the game's, whereas XhPayInfo uses trade_no for the game's number.
     */
    public String getTradeNo() {
        return tradeNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getAmount() {
        return amount;
    }
}
