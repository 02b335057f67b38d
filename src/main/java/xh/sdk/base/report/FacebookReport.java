/*
 * Logs events to Facebook App Events. The logger is created lazily, and only when both required
 * Facebook string resources exist. While it stays null, each report call retries init. Map values
 * are copied into a bundle as strings, and purchase events are not sent from here.
 */
package xh.sdk.base.report;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.ResourcesUtil;
import xh.sdk.common.base.XhLogger;

class FacebookReport {

    private AppEventsLogger logger;

    public void init(Context context) {
        XhLogger.invoke();
        int fbProtocolId = ResourcesUtil.getStringId(context, XhString.decrypt("", ""));
        int fbAppId = ResourcesUtil.getStringId(context, XhString.decrypt("", ""));
        // getStringId returns 0 for a missing resource, so either id being 0 leaves the logger
        // null.
        if (fbProtocolId == 0 || fbAppId == 0) {
            XhLogger.d(XhString.decrypt("", ""));
            return;
        }
        if (logger == null) {
            logger = AppEventsLogger.newLogger(context);
        }
    }

    public void report(Context context, String eventName, Map<String, Object> reportMap) {
        XhLogger.invoke();
        if (logger == null) {
            init(context);
        }
        if (logger != null) {
            Bundle bundle = new Bundle();
            // Purchases are skipped, yet the closing debug log still runs as if an event was sent.
            if (!ReportHelper.EventName.PURCHASE.getName().equals(eventName)) {
                String facebookEventName = XhString.decrypt("", "") + eventName;


                // reportMap must be non-null; null values become the string "null".
                for (Map.Entry<String, Object> entry : reportMap.entrySet()) {
                    bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
                }
                logger.logEvent(facebookEventName, bundle);

            }
        }
        XhLogger.d(XhString.decrypt("", ""));
    }

}
