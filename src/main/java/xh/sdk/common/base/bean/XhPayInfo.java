/*
 * Goods details the game passes in when it starts a payment: the game trade number, goods id,
 * goods name and amount, all strings with plain getters and setters. All four share their JSON
 * keys with XhPayRequest.
 */
package xh.sdk.common.base.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 游戏发起支付时传入的商品信息
 */
public class XhPayInfo {

    // 游戏订单号
    @SerializedName("trade_no")
    private String tradeNo;

    @SerializedName("goods_id")
    private String goodsId;

    @SerializedName("goods_name")
    private String goodsName;

    @SerializedName("amount")
    private String amount;

    public String getTradeNo() {
        return tradeNo;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * The amount stays a string; no format or range check happens here.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }
}
