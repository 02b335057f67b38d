/*
 * Order-creation request body: it inherits the user and role fields from XhRoleRequest and adds
 * the pay platform, amount, goods and the game's trade number, each written under its snake_case
 * JSON key.
 */
package xh.sdk.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 下单请求
 */
public class XhPayRequest extends XhRoleRequest {

    @SerializedName("pay_platform")
    private String payPlatform;

    /**
     * The amount is kept as a string and sent exactly as given; this class does no number parsing.
     */
    @SerializedName("amount")
    private String amount;

    @SerializedName("goods_id")
    private String goodsId;

    @SerializedName("goods_name")
    private String goodsName;

    // 游戏订单号
    @SerializedName("trade_no")
    private String tradeNo;

    public void setPayPlatform(String payPlatform) {
        this.payPlatform = payPlatform;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
