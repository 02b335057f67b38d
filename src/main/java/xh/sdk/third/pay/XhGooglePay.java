package xh.sdk.third.pay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.bean.XhResponseBase;
import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.base.tool.ToastUtil;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.constanst.XhString;
import xh.sdk.http.XhService;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhPaySpHelper;
import xh.sdk.tool.XhRetrofitHelper;
import xh.sdk.tool.XhUtils;

/**
 * <p>
 * 该类实现了 Google Play 支付的完整流程，包括：
 * <ul>
 *     <li>初始化 {@link BillingClient}</li>
 *     <li>发起支付请求</li>
 *     <li>处理购买结果</li>
 *     <li>向服务器通知发货</li>
 *     <li>消耗商品</li>
 *     <li>查询历史交易</li>
 * </ul>
 * </p>
 *
 * <p><b>支付流程概览：</b></p>
 * <ol>
 *     <li>调用 {@link #init(Activity)} 初始化 {@code BillingClient}。</li>
 *     <li>调用 {@link #pay(Activity, XhOrderInfo)} 发起支付。</li>
 *     <li>{@link #checkSku(Activity, String, String)} 检查商品是否有效。</li>
 *     <li>{@link #processPay(Activity, List, String)} 启动支付界面。</li>
 *     <li>支付结果通过 {@code PurchasesUpdatedListener} 返回。</li>
 *     <li>成功后调用 {@link #notifyShipment} 通知服务器。</li>
 *     <li>调用 {@link #consumeProduct(Purchase)} 消耗商品。</li>
 * </ol>
 *
 * <p><b>依赖组件：</b></p>
 * <ul>
 *     <li>{@link XhRetrofitHelper}：用于网络请求</li>
 *     <li>{@link XhPaySpHelper}：用于本地存储订单信息</li>
 *     <li>{@link AliReportHelper}：上报支付事件</li>
 *     <li>{@link LanguageHelper}：多语言提示</li>
 * </ul>
 *
 * <p><b>异常处理机制：</b></p>
 * <ul>
 *     <li>连接失败时通过 {@link AliReportHelper} 上报错误</li>
 *     <li>用户取消支付时记录取消事件</li>
 *     <li>补单失败时进行重试</li>
 * </ul>
 *
 * <p><b>示例用法：</b></p>
 * <pre>{@code
 * XhGooglePay pay = new XhGooglePay();
 * pay.init(activity);
 * pay.pay(activity, orderInfo);
 * }</pre>
 *
 * <p><b>相关类：</b>
 * <ul>
 *     <li>{@link com.android.billingclient.api.BillingClient}</li>
 *     <li>{@link com.android.billingclient.api.Purchase}</li>
 *     <li>{@link XhOrderInfo}</li>
 *     <li>{@link ReportHelper}</li>
 *     <li>{@link XhUtils}</li>
 * </ul>
 * </p>
 * @see com.android.billingclient.api.BillingClient
 * @see com.android.billingclient.api.Purchase
 * @see com.android.billingclient.api.ProductDetails
 * @see com.android.billingclient.api.BillingFlowParams
 * @see com.android.billingclient.api.QueryProductDetailsParams
 * @see com.android.billingclient.api.ConsumeParams
 * @see com.android.billingclient.api.QueryPurchasesParams
 * @see xh.sdk.base.report.ReportHelper
 * @see xh.sdk.base.report.AliReportHelper
 * @see xh.sdk.base.tool.LanguageHelper
 * @see xh.sdk.bean.response.XhOrderInfo
 * @see xh.sdk.tool.XhPaySpHelper
 * @see xh.sdk.tool.XhRetrofitHelper
 * @see xh.sdk.third.pay.XhCommonPayHelper
 */
class XhGooglePay implements ICommonPay {

    /**
     * Delay in seconds before the next reconnect. It starts at 1 and is multiplied by 5 before
     * each reconnect is scheduled, so reconnects follow after 5, 25, then 125 seconds. A
     * successful setup resets it to 1.
     */
    private int mRetrySeconds = 1;
    /**
     * Created in init and replaced by each reconnect, because init builds a new client each time.
     * checkSku, processPay and consumeProduct call it directly, so init must have run first. Only
     * queryHistory checks it for null.
     */
    private BillingClient billingClient;

    @Override
    public void init(Activity activity) {
        // Receives the outcome of every billing flow launched by processPay. It handles three
        // response codes; any other code is only logged.
        PurchasesUpdatedListener purchasesUpdatedListener = (billingResult, purchases) -> {
            int code = billingResult.getResponseCode();
            String msg = billingResult.getDebugMessage();
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + code + XhString.decrypt(new byte[]{}, new byte[]{}) + msg);

            // An OK result with a null purchase list does nothing beyond the log line above.
            if (code == BillingClient.BillingResponseCode.OK) {
                // will handle server verification, consumables, and updating the local cache
                if (purchases != null) {
                    ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
                    // Each purchase in the list is reported and then sent to the server on its
                    // own.
                    for (Purchase purchase : purchases) {
                        reportData(new HashMap<String, String>() {{
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), "" + code);
                            put(XhString.decrypt(new byte[]{}, new byte[]{}), purchase.getOrderId());
                        }});
                        // A retry count of 3 allows up to four server calls per purchase: the
                        // first call plus three retries 30 seconds apart.
                        notifyShipment(activity, code, purchase, 3);
                    }
                }
            } else if (code == BillingClient.BillingResponseCode.USER_CANCELED) {
                reportData(new HashMap<String, String>() {{
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), "" + code);
                }});
                // A cancel goes to ReportHelper as well as to the Ali report made by reportData.
                ReportHelper.getInstance().report(activity, ReportHelper.EventName.CANCELED_PURCHASE);
                // 取消支付
                ToastUtil.showResStr(XhString.decrypt(new byte[]{}, new byte[]{}));
            } else if (code == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                // Google Play answers ITEM_ALREADY_OWNED while an earlier purchase of the same
                // one-time product is still unconsumed. queryHistory resends such purchases to the
                // server so they can be delivered and consumed, which lets the product be bought
                // again.
                reportData(new HashMap<String, String>() {{
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), "" + code);
                }});
                // 已经购买
                queryHistory(activity);
            }
        };
        // The client is built with pending purchases enabled for one-time products. A pending
        // purchase still reaches the listener above.
        billingClient = BillingClient.newBuilder(activity).setListener(purchasesUpdatedListener).enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build()).build();
        // The connection is set up asynchronously. A pay call made before setup finishes is turned
        // away by the connection-state check in checkSku.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // On success only the backoff is reset. On failure the code and debug message are
                // reported, and no reconnect is scheduled from here.
                XhLogger.invoke();
                int code = billingResult.getResponseCode();
                if (code == BillingClient.BillingResponseCode.OK) {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                    // The BillingClient is ready.
                    mRetrySeconds = 1;  // Reset on successful connection
                } else {
                    // 哪里出了问题
                    XhLogger.e(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), code, billingResult.getDebugMessage()));
                    // ERROR handling
                    reportData(new HashMap<String, String>() {{
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), "" + code);
                        put(XhString.decrypt(new byte[]{}, new byte[]{}), billingResult.getDebugMessage());
                    }});
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // The multiply happens before scheduling, so even the first disconnect waits 5
                // seconds, not 1.
                mRetrySeconds = mRetrySeconds * 5;
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                XhLogger.d(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), mRetrySeconds));
                // init runs again on a ThreadManager task. It builds a new client and listener
                // bound to the same activity, then starts a new connection.
                ThreadManager.getInstance().executeTask(() -> init(activity), mRetrySeconds, TimeUnit.SECONDS);
            }
        });
    }

    @Override
    public void pay(Activity activity, XhOrderInfo orderInfo) {
        // When XhUtils.hasSku rejects the order, pay returns with no message and no callback.
        if (!XhUtils.hasSku(activity, orderInfo)) return;
        String orderId = orderInfo.getOrderId();
        String sku = orderInfo.getGoodsId();
        checkSku(activity, sku, orderId);
    }

    private void checkSku(Activity activity, String sku, String orderId) {
        // Querying product details needs a live connection, so the user gets a toast with the
        // connection state instead of a query.
        int code = billingClient.getConnectionState();
        if (code != BillingClient.ConnectionState.CONNECTED) {
            // 判断是否已经连接
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}) + code);
            ToastUtil.showRawMsg(LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + XhString.decrypt(new byte[]{}, new byte[]{}) + code);
            return;
        }
        // Only the single goods id from the order is queried.
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(
                                Collections.singletonList(
                                        QueryProductDetailsParams.Product.newBuilder()
                                                .setProductId(sku)
                                                .setProductType(XhString.decrypt(new byte[]{}, new byte[]{}))
                                                .build()
                                )
                        ).build();
        // The callback runs asynchronously. Every answer is reported with its code, the sku, the
        // order id and the number of products returned.
        billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, list) -> {
            int detailsCode = billingResult.getResponseCode();
            XhLogger.invoke();
            reportData(new HashMap<String, String>() {{
                put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                put(XhString.decrypt(new byte[]{}, new byte[]{}), "" + detailsCode);
                put(XhString.decrypt(new byte[]{}, new byte[]{}), sku);
                put(XhString.decrypt(new byte[]{}, new byte[]{}), orderId);
                put(XhString.decrypt(new byte[]{}, new byte[]{}), "" + list.size());
            }});
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + detailsCode);
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + sku);
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}) + billingResult.getDebugMessage());
            // Both an OK code and at least one product are needed. The key is user id followed by
            // sku, so a newer order for the same sku overwrites the older order id. notifyShipment
            // later reads this key and consumeProduct deletes it.
            if (detailsCode == BillingClient.BillingResponseCode.OK && !list.isEmpty()) {
                String userId = XhDataCacheHelper.getInstance().getXhLoginInfo().getUserInfo().getUserId();
                XhPaySpHelper.getInstance().putStringValue(userId + sku, orderId);
                processPay(activity, list, orderId);
            } else {
                ToastUtil.showRawMsg(LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + XhString.decrypt(new byte[]{}, new byte[]{}) + detailsCode);
            }
        });
    }

    /**
     * accountId receives the order id passed in by checkSku.
     */
    private void processPay(Activity activity, List<ProductDetails> list, String accountId) {
        ReportHelper.getInstance().report(activity, ReportHelper.EventName.CHECKOUT);

        // Only the first product in the list is bought.
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(list.get(0)).build()
                );
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(productDetailsParamsList).setObfuscatedAccountId(accountId).build();
        // The returned code only tells whether the purchase screen opened. The purchase outcome
        // itself arrives later in the listener set up in init.
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        int code = billingResult.getResponseCode();
        if (code != BillingClient.BillingResponseCode.OK) {
            ToastUtil.showRawMsg(LanguageHelper.getInstance().getString(XhString.decrypt(new byte[]{}, new byte[]{})) + XhString.decrypt(new byte[]{}, new byte[]{}) + code);
            XhLogger.e(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), code, billingResult.getDebugMessage()));
        } else {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    private void notifyShipment(Context context, int code, Purchase purchase, int retryTimes) {
        // With no logged-in user info, the purchase is neither sent nor retried. It stays
        // unconsumed until a later queryHistory.
        XhUserInfo userInfo = XhDataCacheHelper.getInstance().getXhLoginInfo().getUserInfo();

        if (userInfo == null) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        // The stored order id is read under user id plus the purchase's first product id, the same
        // key that checkSku wrote.
        String uuid = XhPaySpHelper.getInstance().getStringValue(userInfo.getUserId() + purchase.getProducts().get(0));
        // A non-empty order id from Play wins over the stored one. For example, if "A" is stored
        // but the purchase carries "B", then "B" is sent as the order id.
        if (accountIdentifiers != null && !TextUtils.isEmpty(accountIdentifiers.getObfuscatedAccountId())) {
            String obfuscatedAccountId = accountIdentifiers.getObfuscatedAccountId();
            if (!uuid.equals(obfuscatedAccountId)) {
                XhLogger.d(String.format(XhString.decrypt(new byte[]{}, new byte[]{}), uuid, obfuscatedAccountId));
                if (!TextUtils.isEmpty(obfuscatedAccountId)) uuid = obfuscatedAccountId;
            }
        }
        String userId = userInfo.getUserId();
        String token = userInfo.getToken();
        String orderId = uuid;
        String orderDetail = purchase.getOriginalJson();
        String encryptData = purchase.getSignature();

        // For the channel matched here, the method stops before the server call, so the purchase
        // is neither sent nor consumed.
        if (DevicesCacheHelper.getInstance().channel.equals(XhString.decrypt(new byte[]{}, new byte[]{}))) return;

        XhService xhService = XhRetrofitHelper.getInstance().service();
        // The server receives the user id and token, the order id, the billing code, and the
        // purchase JSON with its signature.
        xhService.callbackGoogle(userId, token, orderId, code, orderDetail, encryptData).enqueue(new XhResponseBaseCallBack<JsonObject>() {
            @Override
            protected void processData(JsonObject body) {
                XhLogger.invoke();
                reportData(new HashMap<String, String>() {{
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), "" + code);
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), orderId);
                }});
                try {
                    // A non-zero value in the reply field consumes the purchase. Zero leaves it
                    // owned, so a later queryHistory finds it again. If reading the field throws,
                    // for example because it is absent, the purchase is consumed anyway.
                    boolean is_doorder = body.get(XhString.decrypt(new byte[]{}, new byte[]{}))
                            .getAsInt() != 0;
                    if (is_doorder) {
                        consumeProduct(purchase);
                    }
                } catch (Exception e) {
                    consumeProduct(purchase);
                }
                // These events are published after every successful server reply, whether or not
                // the purchase was consumed.
                SDKEventPublisher.getInstance().publish(8);
                XhCommonPayHelper.getInstance().reportRecord(context, 5);
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_PAY);
            }

            @Override
            protected void onFail(XhResponseBase<JsonObject> body) {
                super.onFail(body);
                reportData(new HashMap<String, String>() {{
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), "" + code);
                    put(XhString.decrypt(new byte[]{}, new byte[]{}), orderId);
                }});
                // Each retry passes one less: 3, then 2, then 1, then 0. When it reaches 0 no
                // retry is scheduled, and the purchase stays unconsumed.
                if (retryTimes > 0) {
                    int times = retryTimes - 1;
                    ThreadManager.getInstance().executeTask(() -> notifyShipment(context, code, purchase, times), 30L, TimeUnit.SECONDS);
                }
            }
        });
    }

    /**
     * Consuming a one-time product lets it be bought again. The result arrives asynchronously.
     */
    private void consumeProduct(Purchase purchase) {
        XhLogger.invoke();
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + purchase.getProducts().get(0));
        ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();

        billingClient.consumeAsync(consumeParams, (billingResult, purchaseToken) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                XhLogger.d(XhString.decrypt(new byte[]{},
                        new byte[]{}) + purchase.getProducts().get(0) + XhString.decrypt(new byte[]{}, new byte[]{}));
                // Only after a successful consume is the stored order id for user plus product
                // removed.
                XhPaySpHelper.getInstance().remove(XhDataCacheHelper.getInstance().getXhLoginInfo().getUserId() + purchase.getProducts().get(0));
            } else {
                // On failure the purchase stays owned, so queryHistory will find it again and
                // resend it to the server.
                XhLogger.d(XhString.decrypt(new byte[]{},
                        new byte[]{}) + purchase.getProducts().get(0) + XhString.decrypt(new byte[]{}, new byte[]{}));
            }
        });
    }

    @Override
    public void queryHistory(Activity activity) {
        XhLogger.invoke();
        // Nothing is queried before init has created the client.
        if (billingClient == null) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(XhString.decrypt(new byte[]{}, new byte[]{}))
                        .build();
        // Google Play returns purchases the user still owns, which here means purchases that have
        // not yet been consumed.
        billingClient.queryPurchasesAsync(
                queryPurchasesParams,
                (billingResult, finishedPurchases) -> {
                    // 在这里处理你的商品
                    XhLogger.d(XhString.decrypt(new byte[]{},
                            new byte[]{}) + finishedPurchases.size());
                    // Each owned purchase is sent to the server again with three retries, using
                    // the query's own response code as the billing code. An empty result means
                    // nothing is waiting for delivery, so all entries in the XhPaySpHelper store
                    // are cleared.
                    if (finishedPurchases.size() > 0) {
                        for (Purchase purchase : finishedPurchases) {
                            reportData(new HashMap<String, String>() {{
                                put(XhString.decrypt(new byte[]{}, new byte[]{}), XhString.decrypt(new byte[]{}, new byte[]{}));
                                put(XhString.decrypt(new byte[]{}, new byte[]{}), purchase.getOrderId());
                            }});
                            notifyShipment(activity, billingResult.getResponseCode(), purchase, 3);
                            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_BUDAN);
                        }
                    } else {
                        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                        XhPaySpHelper.getInstance().removeAll();
                    }
                }
        );
    }

    @Override
    public String getPayPlatform() {
        // Returns a fixed platform label.
        return XhString.decrypt(new byte[]{}, new byte[]{});
    }

    /**
     * Every pay event from this class is filed under SDK_PAY_GOOGLE, with the given map as its
     * parameters.
     */
    private void reportData(Map<String, String> map) {
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_PAY_GOOGLE, map);
    }
}
