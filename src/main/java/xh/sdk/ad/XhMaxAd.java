/*
 * Connects the AppLovin MAX SDK to the xh SDK's rewarded-ad flow. init reads the SDK key from app
 * metadata, starts AppLovin, and loads the first rewarded ad once the isInit flag is set.
 * loadRewarded creates one MaxRewardedAd per instance and starts a load; showRewarded either shows
 * a ready ad or reloads and polls in the background until one is ready. Each ad lifecycle callback
 * is published on SDKEventPublisher under a numeric code. A granted reward is sent to the server
 * together with cached login and role data, and the event list in the reply is passed to
 * ReportHelper.
 */
package xh.sdk.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.bean.request.XhRewardRequest;
import xh.sdk.bean.response.XhEventInfo;
import xh.sdk.bean.response.XhLoginInfo;
import xh.sdk.bean.response.XhRewardInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.bean.XhUserInfo;
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.common.base.tool.TaiChiAroHelper;
import xh.sdk.common.base.tool.XhCommonTool;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

/**
 * Holds per-instance ad state, so the instance that called init must also be used for loading and
 * showing.
 */
public class XhMaxAd {

    /**
     * Created lazily by the first loadRewarded that passes its checks, then reused; its unit id is
     * fixed from that point.
     */
    private MaxRewardedAd mRewardedAd;
    /**
     * Set only inside the AppLovin initialization callback; until then load and show log an error
     * and return.
     */
    private boolean isInit;

    private String mAdUnitId;
    private static final XhConstants.XhAdPlatform XH_AD_PLATFORM = XhConstants.XhAdPlatform.MAX;
    private Activity mActivity;
    /**
     * A static field, so each init call replaces the receiver from the previous call.
     */
    private static SDKEventReceiver sSdkEventReceiver;

    public void showDebug(Activity activity) {
        if (isInit) {
            AppLovinSdk.getInstance(activity).showMediationDebugger();
        } else {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Does nothing beyond logging if the metadata key is empty. mActivity is stored first because
     * reward reporting uses it later.
     */
    public void init(Activity activity) {
        mActivity = activity;
        String sdkKey = XhCommonTool.getMetaValue(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(sdkKey)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(sdkKey, activity)
                .setMediationProvider(XhString.decrypt(new byte[]{}, new byte[]{}))
                .build();
        // Runs asynchronously; the first load starts here, so loadRewarded calls made earlier are
        // rejected by the isInit check.
        AppLovinSdk.getInstance(activity).initialize(initConfig, sdkConfiguration -> {
            XhLogger.invoke();
            isInit = true;
            logD(XhString.decrypt(new byte[]{}, new byte[]{}));
            SDKEventPublisher.getInstance().publish(200, XH_AD_PLATFORM);
            loadRewarded(activity);
        });
        // When a login event (code 4) arrives, the user id is passed to AppLovin so later ads are
        // attributed to that user.
        sSdkEventReceiver = new SDKEventReceiver() {
            @Subscribe(event = 4)
            public void onLoginSuccess(XhUserInfo userInfo) {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}) + userInfo);
                AppLovinSdk.getInstance(activity).getSettings().setUserIdentifier(userInfo.getUserId());
            }
        };
    }

    public void setAdUnitId(String adUnitId) {
        // An empty id is refused only when one is already stored. The first call may store an
        // empty value, and a non-empty id always overwrites the stored one.
        if (!TextUtils.isEmpty(mAdUnitId) && TextUtils.isEmpty(adUnitId)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        mAdUnitId = adUnitId;
    }

    public void loadRewarded(Context context) {
        XhLogger.invoke();
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        // Captured once, so the listener below publishes this id even if mAdUnitId changes later.
        final String adUnitId = mAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        // The listener is attached only when the ad object is created, so it is never registered
        // twice.
        if (mRewardedAd == null) {
            mRewardedAd = MaxRewardedAd.getInstance(adUnitId, context);
            mRewardedAd.setListener(new MaxRewardedAdListener() {
                @Override
                public void onUserRewarded(MaxAd ad, MaxReward maxReward) {
                    XhLogger.invoke();
                    logD(ad.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    TaiChiAroHelper.getInstance().maxOnAdRevenuePaid(ad);
                    // Publishes code 202 with the reward amount before the server request is made,
                    // so subscribers see the reward even if that request fails.
                    SDKEventPublisher.getInstance().publish(202, XhConstants.XhAdPlatform.MAX, maxReward.getAmount());
                    onRewardApplovin(maxReward.getAmount(), ad);
                }

                @Override
                public void onAdLoaded(MaxAd ad) {
                    XhLogger.invoke();
                    logD(ad.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    logD(ad.getNetworkName() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(201, adUnitId);
                }

                @Override
                public void onAdDisplayed(MaxAd ad) {
                    XhLogger.invoke();
                    logD(ad.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    logD(ad.getNetworkName() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(203, adUnitId);
                }

                @Override
                public void onAdHidden(MaxAd ad) {
                    XhLogger.invoke();
                    logD(ad.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(204, adUnitId);
                    // Starts loading the next ad as soon as the current one is closed, so the next
                    // showRewarded usually finds it ready.
                    loadRewarded(context);
                }

                @Override
                public void onAdClicked(MaxAd ad) {
                    XhLogger.invoke();
                    logD(ad.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(205, adUnitId);
                }

                @Override
                public void onAdLoadFailed(String failedAdUnitId, MaxError maxError) {
                    XhLogger.invoke();
                    XhLogger.e(failedAdUnitId + XhString.decrypt(new byte[]{}, new byte[]{}) + maxError.getMessage());
                    SDKEventPublisher.getInstance().publish(206, adUnitId);
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError maxError) {
                    XhLogger.invoke();
                    XhLogger.e(ad.getAdUnitId() + XhString.decrypt(new byte[]{}, new byte[]{}) + maxError.getMessage());
                    SDKEventPublisher.getInstance().publish(207, adUnitId);
                }
            });

        }
        // Skips loadAd when an ad is already loaded; an ad that is still loading is not ready, so
        // loadAd can be called again.
        if (!mRewardedAd.isReady()) {
            logD(XhString.decrypt(new byte[]{}, new byte[]{}));
            mRewardedAd.loadAd();
        }
    }

    /**
     * If no ad is ready, this starts a load and schedules at most one polling task at a time,
     * guarded by mScheduledFuture.
     */
    public void showRewarded(Activity activity) {
        XhLogger.invoke();
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        if (mRewardedAd != null && mRewardedAd.isReady()) {
            mRewardedAd.showAd(activity);
        } else {
            logD(XhString.decrypt(new byte[]{}, new byte[]{}));
            loadRewarded(activity);
            if (mScheduledFuture == null) {
                mRetryCount = 0;
                // Poll every second until the ad is ready, giving up after five tries
                mScheduledFuture = ThreadManager.getInstance().executeScheduledTask(() -> {
                    // The post-increment happens inside the log call: runs one to four leave the
                    // counter at 1 to 4 and check readiness, and the fifth run makes it 5 and
                    // cancels.
                    logD(XhString.decrypt(new byte[]{}, new byte[]{}) + mRetryCount++);
                    if (mRetryCount < 5) {
                        if (mRewardedAd != null && mRewardedAd.isReady()) {
                            cancelScheduledFuture();
                            // Cancels first so that the nested showRewarded call finds the ad
                            // ready, and a later miss can schedule a new task.
                            activity.runOnUiThread(()->{
                                showRewarded(activity);
                            });
                        }
                    } else {
                        cancelScheduledFuture();
                    }
                }, 2, 1, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Both fields are volatile because the scheduled task and the UI thread both read and write
     * them.
     */
    private volatile int mRetryCount;
    private volatile ScheduledFuture<?> mScheduledFuture;

    /**
     * Sets the field to null after cancelling, which lets showRewarded schedule a new poll on a
     * later miss.
     */
    private void cancelScheduledFuture() {
        logD(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    /**
     * Builds the reward request only when both login and role are cached; if either is missing it
     * logs and returns, and nothing is sent.
     */
    private void onRewardApplovin(int amount, MaxAd ad) {
        XhLogger.invoke();
        XhRewardRequest request = new XhRewardRequest();
        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        XhRoleInfo roleInfo = XhDataCacheHelper.getInstance().getXhRoleInfo();
        if (loginInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        request.setAdMasterType(XhConstants.XhAdPlatform.MAX.getPlatformId());
        request.setUserId(loginInfo.getUserId());
        request.setToken(loginInfo.getToken());
        if (roleInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        request.setServerId(roleInfo.getServerId());
        request.setServerName(roleInfo.getServerName());
        request.setRoleId(roleInfo.getRoleId());
        request.setRoleName(roleInfo.getRoleName());
        request.setRoleLevel(roleInfo.getRoleLevel());
        request.setAmount(amount);
        // Ad details are optional. Revenue is sent as a string built by concatenating the double
        // with an empty string, and the waterfall is sent as its toString form.
        if (ad != null) {
            request.setRevenue(ad.getRevenue() + "");
            request.setAdUnitIdentifier(ad.getAdUnitId());
            request.setCreativeIdentifier(ad.getCreativeId());
            request.setNetworkName(ad.getNetworkName());
            request.setNetworkPlacement(ad.getNetworkPlacement());
            request.setRevenuePrecision(ad.getRevenuePrecision());
            request.setPlacement(ad.getPlacement());
            request.setWaterfall(ad.getWaterfall().toString());
        }

        // Runs asynchronously. processData receives the parsed XhRewardInfo, and each event it
        // contains is reported separately.
        XhRetrofitHelper.getInstance().service().rewardApplovin(request).enqueue(new XhResponseBaseCallBack<XhRewardInfo>() {
            @Override
            protected void processData(XhRewardInfo xhRewardInfo) {
                List<XhEventInfo> eventList = xhRewardInfo.getEventList();
                for (XhEventInfo xhEventInfo : eventList) {
                    Map<String, Object> params = xhEventInfo.getParams();
                    // Adds the event name into the server-supplied params map itself before
                    // reporting it against the activity stored by init.
                    params.put(ReportHelper.EVENT_NAME, xhEventInfo.getEventName());
                    ReportHelper.getInstance().report(mActivity, params);
                }
            }
        });
    }

    /**
     * Each debug message gets the same decrypted prefix added before it.
     */
    private void logD(String s) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + s);
    }
}
