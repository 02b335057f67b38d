/*
 * Fans attribution events out to four report channels held as fields. init starts three of them,
 * initAdjust starts Adjust separately with an event map, and setUid passes the user id to
 * Appsflyer and Adjust only. Every report overload puts the event's string name under EVENT_NAME
 * in the caller's map; each channel then gets that name read back from the key, plus its own copy
 * of the remaining entries. The per-channel methods are public so a single channel can be reported
 * alone, given a map that already holds EVENT_NAME.
 */
package xh.sdk.base.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 归因与统计上报的唯一入口：把事件分发给 Appsflyer、Adjust、Facebook、Firebase
 */
public class ReportHelper {

    /**
     * 事件参数中存放事件名的 key
     */
    public static final String EVENT_NAME = "event_name";

    /**
     * getName gives the lowercase string written under EVENT_NAME, for example PURCHASE becomes
     * "purchase".
     */
    public enum EventName {
        INSTALLS("installs"),
        SDK_ACT("sdk_act"),
        REGISTRATION("registration"),
        LOGIN("login"),
        CHECKOUT("checkout"),
        PURCHASE("purchase"),
        CANCELED_PURCHASE("canceled_purchase"),
        CLICK_AD("click_ad"),
        COMPLETED_AD("completed_ad"),
        GOT_ADREWARDS("got_adrewards");

        private final String name;

        EventName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private final AppsflyerReport mAppsflyerReport = new AppsflyerReport();
    private final AdjustReport mAdjustReport = new AdjustReport();
    private final FacebookReport mFacebookReport = new FacebookReport();
    private final FirebaseReport mFirebaseReport = new FirebaseReport();

    private static class InnerHolder {
        private static final ReportHelper sInstance = new ReportHelper();
    }

    public static ReportHelper getInstance() {
        return InnerHolder.sInstance;
    }

    private ReportHelper() {
    }

    public void init(Context context) {
        mAppsflyerReport.init(context);
        mFacebookReport.init(context);
        mFirebaseReport.init(context);
    }

    /**
     * Adjust 需要服务器下发的事件映射，拿到游戏信息后再初始化
     */
    public void initAdjust(Context context, Map<String, String> eventMap) {
        mAdjustReport.init(context, eventMap);
    }

    public void setUid(String uid) {
        mAppsflyerReport.setUserId(uid);
        mAdjustReport.setUserId(uid);
    }

    public void report(Context context, EventName eventName) {
        // The fresh HashMap is mutable, which the three-argument overload needs because it writes
        // into the map.
        report(context, eventName, new HashMap<>());
    }

    public void report(Context context, EventName eventName, Map<String, Object> map) {
        // Writes into the caller's map, so that map must be mutable, keeps the event_name entry
        // afterwards, and loses any value it already held under that key.
        map.put(EVENT_NAME, eventName.getName());
        report(context, map);
    }

    /**
     * 上报到所有渠道，事件名取自 {@link #EVENT_NAME}
     */
    public void report(Context context, Map<String, Object> map) {
        reportAppsflyer(context, map);
        reportAdjust(context, map);
        reportFacebook(context, map);
        reportFirebase(context, map);
    }

    public void reportAppsflyer(Context context, Map<String, Object> map) {
        mAppsflyerReport.report(context, eventName(map), params(map));
    }

    public void reportAdjust(Context context, Map<String, Object> map) {
        mAdjustReport.report(context, eventName(map), params(map));
    }

    public void reportFacebook(Context context, Map<String, Object> map) {
        mFacebookReport.report(context, eventName(map), params(map));
    }

    public void reportFirebase(Context context, Map<String, Object> map) {
        mFirebaseReport.report(context, eventName(map), params(map));
    }

    private static String eventName(Map<String, Object> map) {
        // String.valueOf turns a missing key into the text "null" instead of failing.
        return String.valueOf(map.get(EVENT_NAME));
    }

    /**
     * 每个渠道各得一份参数，渠道改动参数时互不影响
     */
    private static Map<String, Object> params(Map<String, Object> map) {
        Map<String, Object> params = new HashMap<>(map);
        // Only real parameters reach the channels: {event_name: "login", uid: "7"} yields the name
        // "login" and the params {uid: "7"}.
        params.remove(EVENT_NAME);
        return params;
    }
}
