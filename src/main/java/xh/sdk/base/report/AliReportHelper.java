/*
 * Lazily created singleton that takes SDK and UI behaviour events as enum values and writes each
 * one, with optional string parameters, to XhLogger at debug level; nothing is sent anywhere else.
 */
package xh.sdk.base.report;

import java.util.Map;

import xh.sdk.common.base.XhLogger;

/**
 * SDK 行为打点：本副本没有上报通道，每个事件写入 XhLogger
 */
public class AliReportHelper {

    public enum AliEventName {
        SDK_INIT,
        SDK_ACT,
        SDK_REG,
        SDK_LOGIN,
        SDK_LOGOUT,
        SDK_CREATE_ROLE,
        SDK_START_PAY,
        SDK_PAY,
        SDK_PAY_GOOGLE,
        SDK_BUDAN,
        UI_LOGIN_SUBMIT,
        UI_LOGIN_GUEST,
        UI_LOGIN_OTHER,
        UI_REG,
        UI_REG_CODE,
        UI_REG_SUBMIT,
        UI_PASSWORD_FORGET,
        UI_PASSWORD_FORGET_CODE,
        UI_PASSWORD_FORGET_SUBMIT,
        UI_PASSWORD_MOD,
        UI_USER_CENTER,
        UI_BIND_EMAIL,
        UI_BIND_EMAIL_CODE,
        UI_BIND_EMAIL_SUBMIT,
        UI_BIND_OTHER,
        UI_WHATS_CODE,
        UI_ACCOUNT_CANCEL,
        UI_ACCOUNT_CANCEL_SUBMIT,
        UI_LOGOUT
    }

    /**
     * The JVM initializes this holder on the first getInstance call, which gives one lazily built,
     * thread-safe instance without explicit locking.
     */
    private static class InnerHolder {
        private static final AliReportHelper sInstance = new AliReportHelper();
    }

    public static AliReportHelper getInstance() {
        return InnerHolder.sInstance;
    }

    private AliReportHelper() {
    }

    public void eventReport(AliEventName eventName) {
        XhLogger.d("event " + eventName);
    }

    /**
     * The map is printed through its own toString, so a null map logs as the text "null".
     */
    public void eventReport(AliEventName eventName, Map<String, String> params) {
        XhLogger.d("event " + eventName + " " + params);
    }
}
