package xh.sdk.third.pay;

/**
 * 持有当前的支付渠道：Google Play 支付
 */
public abstract class CommonPay {

    protected final ICommonPay mCommonPay = new XhGooglePay();
}
