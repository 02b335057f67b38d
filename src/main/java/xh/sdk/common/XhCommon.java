/*
 * Singleton facade that forwards account, payment, role, share, score and exit calls to one XhSdk
 * created in the private constructor, logging most calls through XhLogger. init sets up an event
 * receiver and then starts XhSdk. When event 1 arrives, the receiver starts ads through XhAdCommon
 * using the cached game info. When event 200 arrives, it may open the ad debug view.
 * reportLogEvent and the channel lookups go straight to ReportHelper and DevicesCacheHelper.
 */
package xh.sdk.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import xh.sdk.XhSdk;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhPayInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.common.base.tool.XhCommonTool;
import xh.sdk.constanst.XhConstants;
import xh.sdk.tool.XhDataCacheHelper;

public class XhCommon implements ICommon {

    /**
     * Static, so each init call replaces the receiver held here.
     */
    private static SDKEventReceiver sInitReceiver;
    private final XhSdk mXhSdk;

    private XhCommon() {
        mXhSdk = new XhSdk();
    }

    public static XhCommon getInstance() {
        return XhCommon.InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        XhLogger.invoke();

        // Assigned before mXhSdk.init is called; both handlers capture this activity and use it
        // when their events arrive.
        sInitReceiver = new SDKEventReceiver() {
            @Subscribe(event = 1)
            public void onInitSuccess() {
                XhLogger.invoke();
                XhGameInfo xhGameInfo = XhDataCacheHelper.getInstance().getXhGameInfo();
                // Ads start only when game info is cached and has a non-empty ad unit id;
                // otherwise XhAdCommon stays uninitialised and its ad calls just log errors.
                if (xhGameInfo != null && !TextUtils.isEmpty(xhGameInfo.getAdUnitId()))
                    XhAdCommon.getInstance().init(activity, xhGameInfo.getAdMaster(), xhGameInfo.getAdUnitId());
            }

            @Subscribe(event = 200)
            public void onAdInitSuccess() {
                XhLogger.invoke();
                // The meta value read here decides whether the debug view opens; an empty result
                // returns early.
                String adDebugStr = XhCommonTool.getMetaValue(activity, "");
                if (TextUtils.isEmpty(adDebugStr)) {
                    return;
                }
                XhLogger.d("xh_ad_debug is not empty");
                XhAdCommon.getInstance().showDebug(activity);
            }
        };

        mXhSdk.init(activity);
    }

    public void login(Activity activity) {
        XhLogger.invoke();
        mXhSdk.login(activity);
    }

    public void logout(Activity activity) {
        XhLogger.invoke();
        mXhSdk.logout(activity);
    }

    public void pay(Activity activity, XhPayInfo info) {
        XhLogger.invoke();
        mXhSdk.pay(activity, info);
    }

    public void submitRole(XhRoleInfo info) {
        XhLogger.invoke();
        mXhSdk.submitRole(info);
    }

    public void reportLogEvent(Context context, String eventName, Map<String, Object> data) {
        XhLogger.invoke();
        XhLogger.d("eventName:" + eventName);
        // A null map is replaced by a new HashMap; a caller's map is changed in place, gaining the
        // event-name entry and losing any earlier value under that key.
        if (data == null)
            data = new HashMap<>();
        data.put(ReportHelper.EVENT_NAME, eventName);
        ReportHelper.getInstance().report(context, data);
    }

    public void showUserCenterDialog(Activity activity) {
        XhLogger.invoke();
        mXhSdk.showUserCenterDialog(activity);
    }

    public void showBindEmail(Activity activity, boolean needDialog) {
        XhLogger.invoke();
        mXhSdk.showBindEmail(activity, needDialog);
    }

    public void exit(Activity activity) {
        XhLogger.invoke();
        mXhSdk.exit(activity);
    }

    public String getChannelName() {
        XhLogger.invoke();
        return getStrForKey("channel_name");
    }

    public String getStrForKey(String key) {
        XhLogger.invoke();
        // Reads the key from the channel data cached in DevicesCacheHelper; getChannelName passes
        // channel_name.
        return DevicesCacheHelper.getInstance().channelDataJsonObj.get(key).getAsString();
    }

    public boolean isShowDialog() {
        return mXhSdk.isShowDialog();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        mXhSdk.onActivityResult(requestCode, resultCode, data);
    }

    public void share(Activity activity, String info, XhConstants.SnsType snsType) {
        XhLogger.invoke();
        mXhSdk.share(activity, info, snsType);
    }

    public void score(Activity activity, XhConstants.SnsType snsType) {
        XhLogger.invoke();
        mXhSdk.score(activity, snsType);
    }

    /**
     * Holder idiom: the instance, and with it its XhSdk, is created when getInstance first touches
     * this class.
     */
    private static class InnerHolder {
        public static final XhCommon sInstance = new XhCommon();
    }
}
