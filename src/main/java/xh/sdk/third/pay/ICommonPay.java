/*
 * Payment channel contract: initialize with an activity, pay a created order, query past
 * purchases, and name the platform.
 */
package xh.sdk.third.pay;

import android.app.Activity;

import xh.sdk.bean.response.XhOrderInfo;

/**
 * 支付渠道
 */
public interface ICommonPay {

    void init(Activity activity);

    void pay(Activity activity, XhOrderInfo orderInfo);

    void queryHistory(Activity activity);

    String getPayPlatform();
}
