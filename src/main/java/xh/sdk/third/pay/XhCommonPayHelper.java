/*
 * Passes init, payment, platform name and history queries straight to the inherited mCommonPay.
 * reportRecord adds polling: it asks the server for the logged-in user's order and event records
 * and forwards them to ReportHelper. Each poll reports every order as a PURCHASE event and sends
 * each event's params to the channel its code selects. mCurrentTime and mScheduledFuture hold the
 * state of the current polling task, and a new reportRecord call cancels the old task and resets
 * the count.
 */
package xh.sdk.third.pay;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.bean.response.XhEventInfo;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.bean.response.XhPayedInfo2;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhPayedInfo;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhCommonPayHelper extends CommonPay {
    /**
     * Count of handled responses in the current polling run; reset by reportRecord.
     */
    private int mCurrentTime;
    /**
     * Handle of the polling task, or null once the task has stopped itself.
     */
    private ScheduledFuture<?> mScheduledFuture;

    private static class InnerHolder {
        private static final XhCommonPayHelper sInstance = new XhCommonPayHelper();
    }

    public static XhCommonPayHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        XhLogger.invoke();
        mCommonPay.init(activity);
    }

    public void pay(Activity activity, XhOrderInfo orderInfo) {
        mCommonPay.pay(activity, orderInfo);
    }

    public String getPayPlatform() {
        return mCommonPay.getPayPlatform();
    }

    public void reportRecord(Context context, int times) {
        XhLogger.invoke();
        // Resetting and cancelling first makes a repeated call replace the earlier task instead of
        // running beside it.
        mCurrentTime = 0;
        if (null != mScheduledFuture) {
            mScheduledFuture.cancel(true);
        }
        // Each run reads the user id from XhDataCacheHelper when it fires, so login info must
        // still be set then; 2 and 60 are passed to ThreadManager in seconds.
        mScheduledFuture = ThreadManager.getInstance().executeScheduledTask(() -> XhRetrofitHelper.getInstance().service().orderCallClient(XhDataCacheHelper.getInstance().getXhLoginInfo().getUserId()).enqueue(new XhResponseBaseCallBack<XhPayedInfo2>() {
            @Override
            protected void processData(XhPayedInfo2 orderData) {
                for (XhPayedInfo payedInfo : orderData.getOrderList()) {
                    XhLogger.invoke();
                    // One map per order; one entry holds a fixed decoded value instead of order
                    // data.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put(XhString.decrypt(
                            new byte[]{}, new byte[]{}
                    ), payedInfo.getGameTradeNo());
                    map.put(XhString.decrypt(
                            new byte[]{}, new byte[]{}
                    ), payedInfo.getGoodsId());
                    map.put(XhString.decrypt(
                            new byte[]{}, new byte[]{}
                    ), payedInfo.getGoodsName());
                    map.put(XhString.decrypt(
                            new byte[]{}, new byte[]{}
                    ), XhString.decrypt(
                            new byte[]{}, new byte[]{}
                    ));
                    map.put(XhString.decrypt(
                            new byte[]{}, new byte[]{}
                    ), payedInfo.getAmount());
                    map.put(XhString.decrypt(
                            new byte[]{}, new byte[]{}
                    ), payedInfo.getTradeNo());

                    ReportHelper.getInstance().report(context, ReportHelper.EventName.PURCHASE, map);
                }

                for (XhEventInfo eventInfo : orderData.getEventList()) {
                    Map<String, Object> params = eventInfo.getParams();
                    // The event name is put into the map getParams returns before it is sent.
                    params.put(ReportHelper.EVENT_NAME, eventInfo.getEventName());
                    // Codes 901 to 904 pick AppsFlyer, Adjust, Facebook and Firebase; any other
                    // code goes to the generic report.
                    switch (eventInfo.getReportChannel()) {
                        case 901:
                            ReportHelper.getInstance().reportAppsflyer(context, params);
                            break;

                        case 902:
                            ReportHelper.getInstance().reportAdjust(context, params);
                            break;

                        case 903:
                            ReportHelper.getInstance().reportFacebook(context, params);
                            break;

                        case 904:
                            ReportHelper.getInstance().reportFirebase(context, params);
                            break;

                        default:
                            ReportHelper.getInstance().report(context, params);
                            break;
                    }
                }

                // Post-increment compares the old count. With times = 1, the first response tests
                // 0 >= 1 (false) and the second tests 1 >= 1, so polling stops after times + 1
                // handled responses. Requests that never reach processData do not count.
                if (mCurrentTime++ >= times) {
                    if (null != mScheduledFuture) {
                        mScheduledFuture.cancel(true);
                    }
                    // Cleared so a later reportRecord has nothing left to cancel.
                    mScheduledFuture = null;
                }
            }
        }), 2, 60, TimeUnit.SECONDS);
    }

    public void queryHistory(Activity activity) {
        mCommonPay.queryHistory(activity);
    }


    private XhCommonPayHelper() {
    }
}
