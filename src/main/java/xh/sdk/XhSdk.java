/*
 * Wraps a game SDK's services behind one façade: start-up, login, payment, role reporting, account
 * dialogs, sharing and activity-result routing. init() asks the server for game info, and its
 * success callback sets isInit, caches config, refreshes language files, starts the configured
 * login providers and publishes event 1. Other methods read the cached login info and the role
 * last given to submitRole(). The SDKEventPublisher ties steps together: pay() publishes 9, a
 * created order publishes 10, and receivers built in init() and login() react to them. login(),
 * createXHPay() and showUserCenterDialog() need earlier calls to have filled that shared state.
 */
package xh.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.AliReportHelper;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.base.tool.LanguageHelper;
import xh.sdk.base.tool.SpHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.base.tool.XHDialogSetHelper;
import xh.sdk.bean.request.XhPayRequest;
import xh.sdk.bean.request.XhSubmitRoleRequest;
import xh.sdk.bean.response.XhEventConfigInfo;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhPayInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.dialog.XHEmailBindDialog;
import xh.sdk.dialog.XHExitDialog;
import xh.sdk.dialog.XhLoginDialog;
import xh.sdk.dialog.XhUserCenterDialog;
import xh.sdk.third.XhFacebookHelper;
import xh.sdk.third.XhGoogleHelper;
import xh.sdk.third.XhLineHelper;
import xh.sdk.third.XhNaverHelper;
import xh.sdk.third.XhTwitterHelper;
import xh.sdk.third.XhWhatsHelper;
import xh.sdk.third.pay.XhCommonPayHelper;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;
import xh.sdk.tool.XhUtils;
import xh.sdk.widget.roundview.ui.RoundView;

public class XhSdk {

    /**
     * Set to true only inside the game-info success callback in init(), so it stays false while
     * that request is pending or after it fails.
     */
    private boolean isInit;
    /**
     * Activity from the latest login() call; onActivityResult() passes it to the provider helpers,
     * so it is null until login() has run once.
     */
    private Activity mActivity;
    /**
     * Subscribes to event 1 so that a login attempted before start-up finished is retried; login()
     * clears it once isInit is true.
     */
    private static SDKEventReceiver sInitReceiver;
    private static SDKEventReceiver sLoginReceiver;
    /**
     * Holds the receiver for the pay-start, order-created and ad events built in init(); each
     * init() call replaces it.
     */
    private static SDKEventReceiver sCommonReceiver;
    /**
     * Time of the last accepted login attempt, from DevicesCacheHelper.getCurrentTime(), used to
     * drop repeat calls.
     */
    private int lastLoginTime = 0;
    /**
     * Last role given to submitRole(); createXHPay() only checks it for null, so it is kept even
     * when that role failed validation.
     */
    private XhRoleInfo mXhRoleInfo;
    /**
     * Same debounce idea as lastLoginTime, but kept apart so opening the user centre does not
     * block a login.
     */
    private int lastOpenUserCenterTime = 0;


    public XhSdk() {

    }

    //初始化
    public void init(Activity activity) {
        // The application must be registered before the logger, reporters and network helper below
        // run.
        AppGlobals.setApplication(activity.getApplication());
        XhLogger.invoke();
        ReportHelper.getInstance().init(activity);
        // Asynchronous: the lines after this enqueue (Google and Facebook start-up,
        // first-activation report, lifecycle hook, receiver) run before this callback has any
        // data.
        XhRetrofitHelper.getInstance().service().getGameInfo().enqueue(new XhResponseBaseCallBack<XhGameInfo>() {
            @Override
            protected void processData(XhGameInfo data) {
                // Marks the SDK ready before the language, event and provider steps below, so a
                // login() made after this point does not call init() again.
                isInit = true;
                if (activity.getExternalCacheDir() != null) {
                    CommonUtils.downloadImage(data.getIconUrl(), activity.getExternalCacheDir().getAbsolutePath());
                }
                XhDataCacheHelper.getInstance().setXhGameInfo(data);

                //设置默认语言
                LanguageHelper.getInstance().setDefLanguage(data.getDefLanguage());
                String localVersion = data.getLangVersion();
                // checkCacheFile compares the server language version with the cached one; only
                // when it says an update is needed is the full language object downloaded and
                // saved with that version.
                boolean needUpdate = LanguageHelper.getInstance().checkCacheFile(activity, localVersion);
                if (needUpdate) {
                    XhRetrofitHelper.getInstance().service().initAndroidLang().enqueue(new XhResponseBaseCallBack<JsonObject>() {
                        @Override
                        protected void processData(JsonObject data) {
                            LanguageHelper.getInstance().upCacheFile(activity, data, localVersion);
                        }
                    });
                }


                // Event 1 wakes the sInitReceiver set up by login(), which repeats the login now
                // that isInit is true.
                SDKEventPublisher.getInstance().publish(1);
                XhUtils.initSuccess();

                //根据接入的厂商列表初始化相关三方
                List<Integer> tempList = data.getSnsList();


                // LINE, NAVER and WHATS helpers start only when the server's provider list holds
                // their type code; Google and Facebook below start on every init().
                if (tempList.contains(XhConstants.SnsType.LINE.getTypeCode())) {
                    //添加Line登录
                    XhLineHelper.getInstance().init(activity);
                }


                if (tempList.contains(XhConstants.SnsType.NAVER.getTypeCode())) {
                    //添加Naver登录
                    XhNaverHelper.getInstance().init(activity);
                }

                if (tempList.contains(XhConstants.SnsType.WHATS.getTypeCode())) {
                    //添加Whats
                    XhWhatsHelper.getInstance().init(activity);
                }

                String config = data.getEventConfig();
                // The event config arrives as a JSON string; when it is empty the Adjust setup is
                // skipped.
                if(!TextUtils.isEmpty(config)){
                    XhEventConfigInfo xhEventConfigInfo = CommonUtils.sGson.fromJson(config, XhEventConfigInfo.class);

                    ReportHelper.getInstance().initAdjust(activity, xhEventConfigInfo.getAdjustEventList());
                }



            }
        });

        XhGoogleHelper.getInstance().init(activity);
        XhFacebookHelper.getInstance().init(activity);

        // The shared pay helper starts only when the device channel differs from the decrypted
        // value.
        if (!DevicesCacheHelper.getInstance().channel.equals(XhString.decrypt(new byte[]{}, new byte[]{}))) {
            XhCommonPayHelper.getInstance().init(activity);
        }
        // Key 1 marks the first attempt of the install report; firstActivated increases it on each
        // retry.
        firstActivated(activity, 1);

        initLifeCycle(activity);




        // Each handler is keyed by the number in its @Subscribe tag, matching the numbers given to
        // SDKEventPublisher.publish elsewhere in this class.
        sCommonReceiver = new SDKEventReceiver() {

            //发起支付
            @Subscribe(event = 9)
            public void onPayStart(Activity activity, String payPlatform) {
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_START_PAY);
            }


            //成功拿到订单信息
            @Subscribe(event = 10)
            public void onXhCreateSuccess(XhOrderInfo orderInfo) {
                XhLogger.invoke();
                XhCommonPayHelper.getInstance().pay(activity, orderInfo);
            }



            @Subscribe(event = 201)
            public void onAdLoaded(String adId){
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + adId);
            }

            @Subscribe(event = 202)
            public void onUserRewarded(XhConstants.XhAdPlatform xhAdPlatform,int rewardNum){
                logD(XhString.decrypt(new byte[]{}, new byte[]{})  + xhAdPlatform);
                ReportHelper.getInstance().report(activity, ReportHelper.EventName.GOT_ADREWARDS);

            }

            @Subscribe(event = 203)
            public void onAdDisplayed(String adId){
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + adId);

                ReportHelper.getInstance().report(activity, ReportHelper.EventName.COMPLETED_AD);

            }

            @Subscribe(event = 204)
            public void onAdHidden(String adId){
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + adId);
            }

            @Subscribe(event = 205)
            public void onAdClicked(String adId){
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + adId);
            }

            @Subscribe(event = 206)
            public void onAdLoadFailed(String msg){
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + msg);
            }

            @Subscribe(event = 207)
            public void onAdDisplayFailed(String msg){
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + msg);
            }
        };

        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_INIT);

    }

    private void logD(String s) {
        XhLogger.d(s);
    }

    /**
     * Sends the one-time install report, retrying while the device OAID is missing. The stored
     * flag is set only after the server accepts firstUp, so a failed upload is tried again on the
     * next init(). Trace: if the OAID stays empty, keys 1 to 4 each wait 500 ms and call again;
     * key 5 reports anyway, so at most five scheduled runs, about 2.5 s.
     */
    private void firstActivated(Activity activity, int key) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + key);
        boolean nextDay = SpHelper.getInstance().getBooleanValue(XhString.decrypt(new byte[]{}, new byte[]{}));
        // Once the stored flag is true, nothing is scheduled and SDK_ACT is not reported either.
        if (nextDay) {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        ThreadManager.getInstance().executeTask(() -> {
            // Recursion instead of a loop: each retry checks the stored flag again and schedules
            // its own 500 ms delay.
            if (TextUtils.isEmpty(DevicesCacheHelper.getInstance().oaId) && key < 5) {
                firstActivated(activity, key + 1);
                return;
            }
            ReportHelper.getInstance().report(activity, ReportHelper.EventName.INSTALLS);
            // INSTALLS is reported before the server call, so it is sent again on later starts
            // whenever firstUp failed.
            XhRetrofitHelper.getInstance().service().firstUp().enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void data) {
                    XhLogger.invoke();
                    SpHelper.getInstance().putBooleanValue(XhString.decrypt(new byte[]{}, new byte[]{}), true);
                }
            });
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
        }, 500L, TimeUnit.MILLISECONDS);


        // Only the first call in a chain reports SDK_ACT, so retries with keys 2 to 5 do not send
        // it again.
        if (key == 1) {
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_ACT);
        }
    }

    //私有登录
    public void login(Activity activity) {
        XhLogger.invoke();
        mActivity = activity;
        //初始化成功后登录
        if (isInit) {
            sInitReceiver = null;
            int currentTime = DevicesCacheHelper.getInstance().getCurrentTime();
            // Calls within 2 time units of the last accepted one are dropped. Example:
            // lastLoginTime 100, call at 101 gives 1, not above 2, so it is only logged; a call at
            // 103 gives 3 and opens the dialog.
            if ((currentTime - lastLoginTime) > 2) {
                lastLoginTime = currentTime;
                new XhLoginDialog(activity);
                ReportHelper.getInstance().report(activity, ReportHelper.EventName.SDK_ACT);
            } else {
                XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            }

        } else {
            // Not ready yet: logs, then starts init() and waits for event 1, under the same
            // debounce as a normal login.
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));

            int currentTime = DevicesCacheHelper.getInstance().getCurrentTime();
            if ((currentTime - lastLoginTime) > 2) {
                lastLoginTime = currentTime;
                init(activity);
                // Built after init() has only enqueued its request, so it exists before the
                // success callback publishes event 1.
                sInitReceiver = new SDKEventReceiver() {
                    @Subscribe(event = 1)
                    public void onInitSuccess() {
                        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                        // Resets the debounce so the repeated login() passes the time check;
                        // without it, a reply within 2 units of the first call would be dropped.
                        lastLoginTime = 0;
                        login(activity);

                    }
                };
            }


        }

    }

    //第三方登录
    public void thirdLogin(Activity activity, int snsCode, String id, String token, String ext) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));

        if (isInit) {
            XhRetrofitHelper.getInstance().service().loginSns(snsCode, id, token, ext).enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
                @Override
                protected void processData(XhLoginInfo data) {
                    XhLogger.invoke();
                    XhDataCacheHelper.getInstance().setXhLoginInfo(data);
                    // Event 4 carries only the user info; the full login info is cached first so
                    // later calls such as pay and submitRole can read it.
                    SDKEventPublisher.getInstance().publish(4, data.getUserInfo());
                }
            });

        }

    }


    //注销
    public void logout(Activity activity) {
        XhLogger.invoke();
        // Clearing the cached login makes createXHPay, submitRole, showUserCenterDialog and
        // showBindEmail treat the user as logged out.
        XhDataCacheHelper.getInstance().setXhLoginInfo(null);
        RoundView.getInstance().closeRoundView();
        AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_LOGOUT);

        XhDataCacheHelper.getInstance().getXhGameInfo();




    }

    public void pay(Activity activity, XhPayInfo payInfo) {
        // Event 9 goes out before the order request, so the start-pay report is sent even if the
        // order is later refused.
        SDKEventPublisher.getInstance().publish(9, activity, XhCommonPayHelper.getInstance().getPayPlatform());
        createXHPay(activity, payInfo, true);
    }

    //下单
    public void createXHPay(Activity activity, XhPayInfo payInfo, boolean isXh) {
        XhLogger.invoke();

        XhLoginInfo xhLoginInfo =  XhDataCacheHelper.getInstance().getXhLoginInfo();
        XhRoleInfo xhRoleInfo = mXhRoleInfo;
        // Both checks return after logging only, so a pay with no login or no submitted role gives
        // the caller no event.
        if(xhLoginInfo == null){
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));

            return;
        }

        if(xhRoleInfo == null){
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));

            return;
        }

        XhPayRequest xhPayRequest = getXhPayRequest(payInfo,xhLoginInfo,xhRoleInfo);

        if(!isXh){
            xhPayRequest.setPayPlatform(DevicesCacheHelper.getInstance().channel);
        }

        XhRetrofitHelper.getInstance().service().createPay(xhPayRequest).enqueue(new XhResponseBaseCallBack<XhOrderInfo>() {
            @Override
            protected void processData(XhOrderInfo data) {
                XhLogger.invoke();
                XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + data.getGoodsId());
                //发起支付，调取支付SDK
                //通知调取支付
                if(isXh){
                    SDKEventPublisher.getInstance().publish(10, data);
                }else {
                    SDKEventPublisher.getInstance().publish(10, data, payInfo);

                }

            }

        });




    }

    /**
     * Merges three sources into one request: goods and trade data from the caller, user id and
     * token from the login, and role and server fields from the role.
     */
    private XhPayRequest getXhPayRequest(XhPayInfo payInfo, XhLoginInfo xhLoginInfo, XhRoleInfo xhRoleInfo) {
        XhPayRequest xhPayRequest = new XhPayRequest();

        xhPayRequest.setPayPlatform(XhCommonPayHelper.getInstance().getPayPlatform());
        xhPayRequest.setAmount(payInfo.getAmount());
        xhPayRequest.setGoodsId(payInfo.getGoodsId());
        xhPayRequest.setGoodsName(payInfo.getGoodsName());
        xhPayRequest.setTradeNo(payInfo.getTradeNo());


        xhPayRequest.setUserId(xhLoginInfo.getUserId());
        xhPayRequest.setToken(xhLoginInfo.getToken());

        xhPayRequest.setRoleId(xhRoleInfo.getRoleId());
        xhPayRequest.setRoleName(xhRoleInfo.getRoleName());
        xhPayRequest.setRoleLevel(xhRoleInfo.getRoleLevel());
        xhPayRequest.setServerId(xhRoleInfo.getServerId());
        xhPayRequest.setServerName(xhRoleInfo.getServerName());
        return xhPayRequest;
    }

    //通知服务器提交角色数据

    public void submitRole(XhRoleInfo xhRoleInfo) {
        XhLogger.invoke();
        // Stored before validation, so even an invalid role is kept for createXHPay and the data
        // cache.
        mXhRoleInfo = xhRoleInfo;
        XhDataCacheHelper.getInstance().setXhRoleInfo(xhRoleInfo);
        XhLoginInfo xhLoginInfo =  XhDataCacheHelper.getInstance().getXhLoginInfo();
        // Needs a valid role and a cached login; otherwise the role is only logged and nothing
        // goes to the server.
        if(xhRoleInfo ==null||!xhRoleInfo.isValid()||xhLoginInfo==null){
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + xhRoleInfo);
            return;
        }

        XhSubmitRoleRequest xhSubmitRoleRequest = new XhSubmitRoleRequest();
        xhSubmitRoleRequest.setUserId(xhLoginInfo.getUserId());
        xhSubmitRoleRequest.setToken(xhLoginInfo.getToken());
        xhSubmitRoleRequest.setRoleId(xhRoleInfo.getRoleId());
        xhSubmitRoleRequest.setRoleName(xhRoleInfo.getRoleName());
        xhSubmitRoleRequest.setServerId(xhRoleInfo.getServerId());
        xhSubmitRoleRequest.setServerName(xhRoleInfo.getServerName());

        // Data type 1 sends a create request with the creation time and reports SDK_CREATE_ROLE;
        // type 2 sends an upgrade with the level; any other type is only logged.
        if(xhRoleInfo.getDataType() == 1){
            //创建角色
            xhSubmitRoleRequest.setCreateTime(xhRoleInfo.getRoleCreateTime());
            XhRetrofitHelper.getInstance().service().createRole(xhSubmitRoleRequest).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void data) {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                }
            });
            AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.SDK_CREATE_ROLE);
        }else if(xhRoleInfo.getDataType() == 2){
            //升级
            xhSubmitRoleRequest.setRoleLevel(xhRoleInfo.getRoleLevel());
            XhRetrofitHelper.getInstance().service().upgradeRole(xhSubmitRoleRequest).enqueue(new XhResponseBaseCallBack<Void>() {
                @Override
                protected void processData(Void data) {
                    XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}));
                }
            });
        }else {
            XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + xhRoleInfo.getDataType());
        }




    }


    public void showUserCenterDialog(Activity activity) {
        XhLogger.invoke();
        XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        // With no login, the user centre becomes a login() call, which has its own debounce.
        if (xhLoginInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            login(activity);
            return;
        }

        int currentTime = DevicesCacheHelper.getInstance().getCurrentTime();
        if ((currentTime - lastOpenUserCenterTime) > 2) {
            lastOpenUserCenterTime = currentTime;
            XhUserCenterDialog xhUserCenterDialog = new XhUserCenterDialog(activity, xhLoginInfo);
            xhUserCenterDialog.show();
        } else {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
        }


    }


    /**
     * Reports through events whether the account has an email: 31 means bound, 32 not bound. With
     * needDialog false and no email, 32 goes out at once with no dialog.
     */
    public void showBindEmail(Activity activity, boolean needDialog) {
        XhLogger.invoke();
        XhLoginInfo xhLoginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        if (xhLoginInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }


        if(TextUtils.isEmpty(xhLoginInfo.getEmail())){

            if(needDialog){
                AliReportHelper.getInstance().eventReport(AliReportHelper.AliEventName.UI_BIND_EMAIL);

                XHEmailBindDialog xhEmailBindDialog = new XHEmailBindDialog(activity);
                xhEmailBindDialog.setOnDismissListener((dialog)->{
                    // Reads the cached login again when the dialog closes, because a bind done
                    // inside the dialog updates the cached login info.
                    if(TextUtils.isEmpty(XhDataCacheHelper.getInstance().getXhLoginInfo().getEmail())){
                        // 绑定失败
                        SDKEventPublisher.getInstance().publish(32);
                    }else {
                        // 绑定成功

                        // 通知回调 绑定完成
                        SDKEventPublisher.getInstance().publish(31);


                    }
                });
                xhEmailBindDialog.show();
            }else {
                // 通知回调 绑定未完成
                SDKEventPublisher.getInstance().publish(32);

            }



        }else {
            // 已经绑定了邮箱
            SDKEventPublisher.getInstance().publish(31);

        }


    }


    public void exit(Activity activity) {
        XhLogger.invoke();
        XHExitDialog xhExitDialog = new XHExitDialog(activity);
        xhExitDialog.show();
    }

    /**
     * Only FACE_BOOK and TWITTER are handled; any other type does nothing.
     */
    public void share(Activity activity, String quote, XhConstants.SnsType snsType) {
        switch (snsType) {
            case FACE_BOOK:
                XhFacebookHelper.getInstance().share(activity, quote);
                break;
            case TWITTER:
                XhTwitterHelper.getInstance().share(activity, quote);
                break;
        }
    }

    /**
     * Only GOOGLE leads to a rating call; other types do nothing.
     */
    public void score(Activity activity, XhConstants.SnsType snsType) {
        switch (snsType) {
            case GOOGLE:
                XhGoogleHelper.getInstance().score(activity);
                break;
        }
    }

    /**
     * Passes each result to the Google, Facebook and Line helpers in that order with the activity
     * stored by login().
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        XhLogger.invoke();
        XhGoogleHelper.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        XhFacebookHelper.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
        XhLineHelper.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);


    }

    public boolean isShowDialog() {

        return XHDialogSetHelper.getInstance().isShow();
    }

    private void initLifeCycle(Activity activity){
        // Activity.registerActivityLifecycleCallbacks exists only from API 29, so older devices
        // get no hook and the floating view is not closed when the activity is destroyed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.registerActivityLifecycleCallbacks(new  Application.ActivityLifecycleCallbacks () {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    XhLogger.invoke();

                }

                @Override
                public void onActivityStarted(Activity activity) {
                    XhLogger.invoke();

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    XhLogger.invoke();

                }

                @Override
                public void onActivityPaused(Activity activity) {
                    XhLogger.invoke();

                }

                @Override
                public void onActivityStopped(Activity activity) {
                    XhLogger.invoke();

                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    XhLogger.invoke();

                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    XhLogger.invoke();
                    // Closes the floating RoundView when the watched activity is destroyed, as
                    // logout() does.
                    RoundView.getInstance().closeRoundView();

                }
            });
        }
    }

}
