/*
 * Role data reported by the game. The game fills it through the setters, and Gson maps it through
 * the snake_case keys. isValid gates reporting on the role id and server id, and toString renders
 * the whole object as JSON via the shared Gson.
 */
package xh.sdk.common.base.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import xh.sdk.base.tool.CommonUtils;

/**
 * 游戏上报的角色信息
 */
public class XhRoleInfo {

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

    // 1 创建角色，2 角色升级
    @SerializedName("data_type")
    private int dataType;

    // 单位秒
    @SerializedName("role_create_time")
    private String roleCreateTime;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    /**
     * 角色id与区服id齐全时才上报
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so a role with serverId null or "" fails
        // this check; name, level and data type are not checked at all.
        return !TextUtils.isEmpty(roleId) && !TextUtils.isEmpty(serverId);
    }

    @Override
    public String toString() {
        // Logging this object prints its JSON form under the snake_case keys rather than the Java
        // field names.
        return CommonUtils.sGson.toJson(this);
    }
}
