/*
 * Checks two rules of the bean layer: a role counts as valid only with both a role id and a server
 * id, and the ad platform is read from the game info's ad_master number.
 */
package xh.sdk.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xh.sdk.base.tool.CommonUtils;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.constanst.XhConstants.XhAdPlatform;

/**
 * The rules that roles and the ad platform rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private static XhRoleInfo role(String roleId, String serverId) {
        XhRoleInfo role = new XhRoleInfo();
        role.setRoleId(roleId);
        role.setServerId(serverId);
        return role;
    }

    @Test
    public void aRoleIsSentOnlyWithItsIdAndServer() {
        assertTrue(role("001", "110").isValid());
        assertFalse(role("", "110").isValid());
        assertFalse(role("001", null).isValid());
    }

    @Test
    public void theServersAdMasterPicksThePlatform() {
        // Parsed from JSON: no ad_master, 1 or 0 each give MAX, and only 2 gives MOBILE_ADS, so
        // among these values every one but 2 falls back to MAX.
        assertEquals(XhAdPlatform.MAX, gameInfo("{}").getAdMaster());
        assertEquals(XhAdPlatform.MAX, gameInfo("{\"ad_master\":1}").getAdMaster());
        assertEquals(XhAdPlatform.MOBILE_ADS, gameInfo("{\"ad_master\":2}").getAdMaster());
        assertEquals(XhAdPlatform.MAX, gameInfo("{\"ad_master\":0}").getAdMaster());
        assertEquals(1, XhAdPlatform.MAX.getPlatformId());
        assertEquals(2, XhAdPlatform.MOBILE_ADS.getPlatformId());
    }

    private static XhGameInfo gameInfo(String json) {
        // Uses the SDK's shared Gson instance, the same one XhServiceCallbackTest hands to
        // Retrofit for server answers.
        return CommonUtils.sGson.fromJson(json, XhGameInfo.class);
    }
}
