/*
 * Adapts SDK events to Adjust. init configures Adjust only when a token is cached and an event map
 * is given. The map translates SDK event names into Adjust event tokens. report returns early
 * until init has stored that map, then attaches device ids and the id saved by setUserId. It sends
 * every entry as both a callback and a partner parameter, and for purchases also sets revenue.
 */
package xh.sdk.base.report;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;

import java.util.HashMap;
import java.util.Map;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.common.base.XhLogger;

class AdjustReport {
    /**
     * Null until init succeeds; report uses it as the sign that Adjust is set up.
     */
    private Map<String, String> map;
    private String xhUserId;

    public void init(Context context, Map<String, String> eventMap) {
        String adjustToken = DevicesCacheHelper.getInstance().adjustToken;
        if (TextUtils.isEmpty(adjustToken)){
            XhLogger.e(XhString.decrypt("", ""));
            return;
        }
        if (eventMap == null) {
            XhLogger.e(XhString.decrypt("", ""));
            return;
        }
        this.map = eventMap;
        String environment = XhString.decrypt("", "");
        AdjustConfig config = new AdjustConfig(context, adjustToken, environment);
        if (XhLogger.isDebug()) {
            config.setLogLevel(LogLevel.VERBOSE);
        }
        config.enableSendingInBackground();

        // A nonzero id means the string resource exists, so the Facebook app id is passed only
        // when the app defines it.
        if (ResourcesUtil.getStringId(context,XhString.decrypt("", ""))!=0){
            config.setFbAppId(ResourcesUtil.getStringByName(context,XhString.decrypt("", "")));
        }
        Adjust.initSdk(config);
    }

    public void setUserId(String userId) {
        String adjustToken = DevicesCacheHelper.getInstance().adjustToken;
        if (TextUtils.isEmpty(adjustToken)){
            return;
        }
        // Without a token the id is not stored either, so reports never carry it.
        Adjust.setExternalDeviceIdInDelay(userId);
        xhUserId = userId;
    }

    public void report(Context context, String eventName, Map<String, Object> reportMap) {
        XhLogger.invoke();
        if (map == null) {
            XhLogger.d(XhString.decrypt("", ""));
            return;
        }
        String key = getKey(map, eventName);
        // A non-null caller map is changed in place: the four entries below are added to it.
        if (reportMap == null) {
            reportMap = new HashMap<>();
        }

        reportMap.put(XhString.decrypt("", ""), DevicesCacheHelper.getInstance().androidId);
        reportMap.put(XhString.decrypt("", ""), DevicesCacheHelper.getInstance().spanId);
        reportMap.put(XhString.decrypt("", ""), DevicesCacheHelper.getInstance().gameId);
        // Null until setUserId runs; the concatenation below then sends the text "null".
        reportMap.put(XhString.decrypt("", ""), xhUserId);
        // An event name absent from the map gives a null key, so the event is silently dropped
        // after the map was already changed.
        if (!TextUtils.isEmpty(key)) {
            AdjustEvent adjustEvent = new AdjustEvent(key);
            for (String keyName : reportMap.keySet()) {
                adjustEvent.addCallbackParameter(keyName, "" + reportMap.get(keyName));
                adjustEvent.addPartnerParameter(keyName, "" + reportMap.get(keyName));
            }

            if (ReportHelper.EventName.PURCHASE.getName().equals(eventName)) {
                try {
                    // A revenue value that is missing or not a Double throws during the cast or
                    // unboxing; the catch then lets the event go out without revenue.
                    adjustEvent.setRevenue((Double) reportMap.get(XhString.decrypt("", "")), XhString.decrypt("", ""));
                } catch (Exception e) {

                }
            }

            Adjust.trackEvent(adjustEvent);
            XhLogger.d(key + XhString.decrypt("", ""));
        }
    }

    private String getKey(Map<String, String> eventMap, String eventName) {
        return eventMap.get(eventName);
    }
}
