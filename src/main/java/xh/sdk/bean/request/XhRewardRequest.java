package xh.sdk.bean.request;

import com.google.gson.annotations.SerializedName;
import xh.sdk.base.bean.XhRequestBase;

/**
 * 激励广告发放奖励的请求
 */
public class XhRewardRequest extends XhRequestBase {

    // 广告平台，见 XhAdPlatform
    @SerializedName("ad_master_type")
    private int adMasterType;

    @SerializedName("user_id")
    private String userId;

    @SerializedName("token")
    private String token;

    @SerializedName("role_id")
    private String roleId;

    @SerializedName("role_name")
    private String roleName;

    @SerializedName("role_level")
    private int roleLevel;

    @SerializedName("server_id")
    private String serverId;

    @SerializedName("server_name")
    private String serverName;

    @SerializedName("amount")
    private int amount;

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

    public void setAdMasterType(int adMasterType) {
        this.adMasterType = adMasterType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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
