/*
 * Adapts SDK events to AppsFlyer, using the dev key cached in DevicesCacheHelper. init and
 * setUserId do nothing without that key, and init starts tracking right after configuring. report
 * adds device ids to the caller's map and builds the AppsFlyer event name by prefixing the SDK
 * name. For one specific event it renames a fixed set of keys and adds two constant entries before
 * logging. Unlike the Adjust path, report has no init check, and the map must be non-null and
 * mutable.
 */
package xh.sdk.base.report;

import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.Map;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.common.base.XhLogger;

class AppsflyerReport {


    public void init(Context context) {
        String appsflyerDevKey = DevicesCacheHelper.getInstance().appsflyerDevKey;
        if (TextUtils.isEmpty(appsflyerDevKey)){
            XhLogger.e(XhString.decrypt("", ""));
            return;
        }
        AppsFlyerLib.getInstance().setDebugLog(XhLogger.isDebug());
        // No conversion listener is registered.
        AppsFlyerLib.getInstance().init(appsflyerDevKey,null,context);
        AppsFlyerLib.getInstance().enableTCFDataCollection(true);
        start(context);
    }

    public void setUserId(String userId){
        String appsflyerDevKey = DevicesCacheHelper.getInstance().appsflyerDevKey;
        if (TextUtils.isEmpty(appsflyerDevKey)){
            return;
        }
        AppsFlyerLib.getInstance().setCustomerUserId(userId);
    }

    private void start(Context context) {
        AppsFlyerLib.getInstance().start(context);
    }

    /**
     * Moves a value to a new key; if keyFrom is absent, keyTo is still put, with a null value.
     */
    private void translateMapKey(Map<String,Object> map,String keyTo,String keyFrom){
        map.put(keyTo,map.get(keyFrom));
        map.remove(keyFrom);
    }

    public void report(Context context , String eventName, Map<String, Object> map) {
        XhLogger.invoke();
        map.put(XhString.decrypt("", ""), DevicesCacheHelper.getInstance().androidId);
        map.put(XhString.decrypt("", ""), DevicesCacheHelper.getInstance().spanId);
        map.put(XhString.decrypt("", ""), DevicesCacheHelper.getInstance().gameId);
        final String af  =  XhString.decrypt("", "") + eventName;
        // Only the event whose prefixed name equals this decrypted constant gets its keys
        // remapped; all others are sent as they are.
        if (XhString.decrypt("", "").equals(af)) {
            translateMapKey(map,XhString.decrypt("", ""),XhString.decrypt("", ""));
            translateMapKey(map,XhString.decrypt("", ""),XhString.decrypt("", ""));
            translateMapKey(map,XhString.decrypt("", ""),XhString.decrypt("", ""));
            translateMapKey(map,XhString.decrypt("", ""),XhString.decrypt("", ""));
            translateMapKey(map,XhString.decrypt("", ""),XhString.decrypt("", ""));
            translateMapKey(map,XhString.decrypt("", ""),XhString.decrypt("", ""));
            translateMapKey(map,XhString.decrypt("", ""),XhString.decrypt("", ""));
            map.put(XhString.decrypt("", ""),XhString.decrypt("", ""));
            map.put(XhString.decrypt("", ""),XhString.decrypt("", ""));
        }

        // The listener only logs the outcome; failures are not retried or passed back to the
        // caller.
        AppsFlyerLib.getInstance().logEvent(context, af, map, new AppsFlyerRequestListener() {
            @Override
            public void onSuccess() {
                XhLogger.d(XhString.decrypt("", ""));
            }

            @Override
            public void onError(int code, String err) {
                XhLogger.d(XhString.decrypt("", "")+code+XhString.decrypt("", "")+err);
            }
        });
    }


}
