/*
 * Reward-grant request sent after a rewarded ad. It carries the role fields from XhRoleRequest
 * plus the ad platform id and the ad impression details, all set through plain setters and
 * serialized by Gson under the annotated keys.
 */
package xh.sdk.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 激励广告发放奖励的请求
 */
public class XhRewardRequest extends XhRoleRequest {

    // 广告平台，见 XhAdPlatform
    @SerializedName("ad_master_type")
    private int adMasterType;

    /**
     * Unlike the string fields, amount is an int, so a request whose setter is never called
     * carries 0 here, while an unset string field stays null.
     */
    @SerializedName("amount")
    private int amount;

    /**
     * Revenue is held as text, so no floating-point rounding happens in this class.
     */
    @SerializedName("revenue")
    private String revenue;

    @SerializedName("ad_unit_identifier")
    private String adUnitIdentifier;

    @SerializedName("creative_identifier")
    private String creativeIdentifier;

    @SerializedName("network_name")
    private String networkName;

    @SerializedName("network_placement")
    private String networkPlacement;

    @SerializedName("revenue_precision")
    private String revenuePrecision;

    @SerializedName("placement")
    private String placement;

    @SerializedName("waterfall")
    private String waterfall;

    /**
     * Expects a platform id such as XhAdPlatform.MAX's 1 or MOBILE_ADS's 2; the setter does not
     * check the value.
     */
    public void setAdMasterType(int adMasterType) {
        this.adMasterType = adMasterType;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public void setAdUnitIdentifier(String adUnitIdentifier) {
        this.adUnitIdentifier = adUnitIdentifier;
    }

    public void setCreativeIdentifier(String creativeIdentifier) {
        this.creativeIdentifier = creativeIdentifier;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public void setNetworkPlacement(String networkPlacement) {
        this.networkPlacement = networkPlacement;
    }

    public void setRevenuePrecision(String revenuePrecision) {
        this.revenuePrecision = revenuePrecision;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void setWaterfall(String waterfall) {
        this.waterfall = waterfall;
    }
}
