/*
 * Declares optional SDK features as default methods, so an implementing class overrides only the
 * features it supports. Each default logs the call through XhLogger.invoke(), and most then do
 * nothing.
 */
package xh.sdk.common;

import android.app.Activity;

import org.json.JSONObject;

import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhConstants;

public interface ICommon {

    @Deprecated
    default void onGameEvent(int gameEvent) {
        XhLogger.invoke();
        // do nothing
    }

    /**
     * 打开充值界面
     */
    default void openRecharge(Activity activity) {
        XhLogger.invoke();
        // do nothing
    }

    /**
     * 拉取扩展功能
     */
    default JSONObject getExtendData() {
        XhLogger.invoke();
        // Callers get an empty object rather than null when no override exists.
        return new JSONObject();
    }

    /**
     * 事件跟踪
     */
    default void eventTrack(Activity activity, String eventName) {
        XhLogger.invoke();
        // do nothing
    }

    /**
     * 查询玩家虚拟币
     */
    default void getUserGameCurrency(int currencyType, int retryCount) {
        XhLogger.invoke();
        // do nothing
    }

    /**
     * 分享
     */
    default void share(Activity activity, String info, String target, XhConstants.SnsType snsType) {
        XhLogger.invoke();
        // The target argument is dropped here; only activity, info and snsType reach the XhCommon
        // singleton.
        XhCommon.getInstance().share(activity, info, snsType);
    }

    default void openBrowser(Activity activity, String info, int type) {
        XhLogger.invoke();
        // do nothing
    }
}
