/*
 * Role submission request: the role fields plus the role's creation time, held as a string.
 */
package xh.sdk.bean.request;

import com.google.gson.annotations.SerializedName;

/**
 * 创建或升级角色的请求
 */
public class XhSubmitRoleRequest extends XhRoleRequest {

    // 单位秒
    @SerializedName("create_time")
    private String createTime;

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
