/*
 * Wraps the Google Mobile Ads SDK to load and show one rewarded ad at a time and to report its
 * paid revenue to a backend. init reads a manifest meta-data value and initializes MobileAds. Its
 * completion callback sets isInit and starts loadRewarded; the other public methods log and return
 * until isInit is true. The loaded ad is cached in mRewardedAd. showRewarded uses it, clears it on
 * dismissal or show failure, and reloads, while lifecycle stages are sent through
 * SDKEventPublisher with numeric codes. When no ad is cached, showRewarded schedules a poll that
 * calls it again on the UI thread once a load completes.
 */
package xh.sdk.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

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
import xh.sdk.common.base.even.SDKEventPublisher;
import xh.sdk.common.base.tool.TaiChiAroHelper;
import xh.sdk.common.base.tool.XhCommonTool;
import xh.sdk.constanst.XhConstants;
import xh.sdk.constanst.XhString;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.tool.XhRetrofitHelper;

public class XhMobileAds {
    /**
     * Set only inside the MobileAds initialization callback; it gates showDebug, loadRewarded and
     * showRewarded.
     */
    private boolean isInit;
    /**
     * Stays null until setAdUnitId is called; once non-empty it cannot be set back to empty.
     */
    private String mAdUnitId;
    /**
     * Non-null while a retry poll from showRewarded is scheduled, which keeps another call from
     * starting a second poll.
     */
    private volatile ScheduledFuture<?> mScheduledFuture;
    /**
     * Counts poll ticks; reset to 0 each time a new poll starts.
     */
    private volatile int mRetryCount;
    /**
     * Holds at most one loaded ad; non-null means ready to show, and it makes loadRewarded return
     * without loading.
     */
    private volatile RewardedAd mRewardedAd;

    private final static XhConstants.XhAdPlatform XH_AD_PLATFORM = XhConstants.XhAdPlatform.MOBILE_ADS;

    /**
     * Opens the ad inspector only after initialization; inspector errors are logged, not thrown.
     */
    public void showDebug(Activity activity) {
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        MobileAds.openAdInspector(activity, e -> {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}) + e);
        });
    }

    public void init(Activity activity) {
        String value = XhCommonTool.getMetaValue(activity, XhString.decrypt(new byte[]{}, new byte[]{}));
        // A missing or empty meta-data value skips initialization entirely, so isInit stays false
        // and every later call logs and returns.
        if (TextUtils.isEmpty(value)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }

        MobileAds.initialize(activity, initializationStatus -> {
            XhLogger.invoke();
            // Must be set before the load below, because loadRewarded returns early while isInit
            // is false.
            isInit = true;
            logD(XhString.decrypt(new byte[]{}, new byte[]{}));
            Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
            // Logs each mediation adapter's description and latency.
            for (String adapterClass : statusMap.keySet()) {
                AdapterStatus status = statusMap.get(adapterClass);
                logD(String.format(XhString.decrypt(new byte[]{}, new byte[]{}),
                        adapterClass, status.getDescription(), status.getLatency()));
            }
            SDKEventPublisher.getInstance().publish(200, XH_AD_PLATFORM);
            // This preload only proceeds if setAdUnitId was already called with a non-empty id.
            loadRewarded(activity);
        });
    }

    public void setAdUnitId(String id) {
        // An empty id is rejected only when one is already set, so on a fresh instance
        // setAdUnitId("") stores "".
        if (!TextUtils.isEmpty(mAdUnitId) && TextUtils.isEmpty(id)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        mAdUnitId = id;
    }

    public void loadRewarded(Activity activity) {
        XhLogger.invoke();
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        // The local copy keeps the callbacks below reporting the id this load used, even if
        // setAdUnitId changes the field later.
        String adUnitId = mAdUnitId;
        if (TextUtils.isEmpty(adUnitId)) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        if (mRewardedAd != null) {
            return;
        }

        RewardedAd.load(activity, adUnitId, new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        XhLogger.invoke();
                        // Clears the cache so a later loadRewarded call will try again; no retry
                        // is scheduled here.
                        mRewardedAd = null;
                        XhLogger.e(adUnitId + XhString.decrypt(new byte[]{}, new byte[]{}) + loadAdError);
                        SDKEventPublisher.getInstance().publish(206, adUnitId);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        XhLogger.invoke();
                        // Storing the ad here is what the polling task in showRewarded waits for.
                        mRewardedAd = rewardedAd;
                        logD(adUnitId + XhString.decrypt(new byte[]{}, new byte[]{}));
                        logD(XhString.decrypt(new byte[]{}, new byte[]{}) + rewardedAd.getResponseInfo()
                                .getMediationAdapterClassName());
                        SDKEventPublisher.getInstance().publish(201, adUnitId);
                    }
                });
    }

    public void showRewarded(Activity activity) {
        XhLogger.invoke();
        if (!isInit) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        String adUnitId = mAdUnitId;
        // A snapshot of the cached ad, so the callbacks and the paid listener refer to this ad
        // even after mRewardedAd is cleared.
        RewardedAd rewardedAd = mRewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    logD(XhString.decrypt(new byte[]{}, new byte[]{}));
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    logD(XhString.decrypt(new byte[]{}, new byte[]{}));
                    // Must be cleared before loadRewarded, which returns at once while an ad is
                    // cached.
                    mRewardedAd = null;
                    SDKEventPublisher.getInstance().publish(204, adUnitId);
                    loadRewarded(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}) + adError.getMessage());
                    // Don't forget to set the ad reference to null so you
                    // don't show the ad a second time.
                    mRewardedAd = null;
                    SDKEventPublisher.getInstance().publish(207, adUnitId);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    logD(XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(203, adUnitId);
                }

                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    logD(XhString.decrypt(new byte[]{}, new byte[]{}));
                    SDKEventPublisher.getInstance().publish(205, adUnitId);
                }
            });
            // Each paid event goes to the revenue helper and then to the backend reward request
            // built from this ad.
            rewardedAd.setOnPaidEventListener(adValue -> {
                TaiChiAroHelper.getInstance().admobOnAdRevenuePaid(adValue);
                onRewardAdmob(activity, rewardedAd, adValue);
            });
            // The reward callback publishes code 202 with the earned amount; the backend request
            // is sent from the paid listener, not here.
            rewardedAd.show(activity, rewardItem -> {
                logD(XhString.decrypt(new byte[]{}, new byte[]{}));
                int rewardAmount = rewardItem.getAmount();
                SDKEventPublisher.getInstance().publish(202, XH_AD_PLATFORM, rewardAmount);
            });
        } else {
            logD(XhString.decrypt(new byte[]{}, new byte[]{}));
            // Starts a load, which does nothing if an ad is already cached, and then polls for its
            // result.
            loadRewarded(activity);
            // Only one poll runs at a time; repeated calls during a poll just trigger loads.
            if (mScheduledFuture == null) {
                mRetryCount = 0;
                // Poll every second until the ad is loaded, giving up after five tries
                mScheduledFuture = ThreadManager.getInstance()
                        .executeScheduledTask(() -> {
                            // The first tick runs 2 s after scheduling, then one runs every
                            // second. The post-increment logs the count from before this tick, and
                            // the check below sees the new value.
                            logD(XhString.decrypt(new byte[]{}, new byte[]{}) + mRetryCount ++);
                            // Ticks 1 to 4 leave mRetryCount below 5 and show the ad if it has
                            // loaded. The fifth tick, about 6 s after scheduling, reaches 5 and
                            // cancels without showing.
                            if (mRetryCount < 5) {
                                if (mRewardedAd != null) {
                                    // Cancelling before the call makes mScheduledFuture null
                                    // again, so if showRewarded still finds no ad it can schedule
                                    // a fresh poll.
                                    cancelScheduledFuture();
                                    // The show is posted to the activity's UI thread rather than
                                    // run from the scheduled task.
                                    activity.runOnUiThread(() -> showRewarded(activity));
                                }
                            } else {
                                cancelScheduledFuture();
                            }
                        }, 2L, 1L, TimeUnit.SECONDS);
            }
        }
    }

    /**
     * Sends one backend reward request per paid event, and returns without sending if the cached
     * login info or role info is null.
     */
    private void onRewardAdmob(Activity activity, RewardedAd rewardedAd, AdValue adValue) {
        XhLogger.invoke();

        // Get current value in Micros
        long micro = adValue.getValueMicros();
        // Show Revenue in double value
        double revenue = ((double) micro / (1000 * 1000));

        XhRewardRequest rewardRequest = new XhRewardRequest();
        XhLoginInfo loginInfo = XhDataCacheHelper.getInstance().getXhLoginInfo();
        XhRoleInfo roleInfo = XhDataCacheHelper.getInstance().getXhRoleInfo();
        if (loginInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        rewardRequest.setAdMasterType(XhConstants.XhAdPlatform.MOBILE_ADS.getPlatformId());
        rewardRequest.setUserId(loginInfo.getUserId());
        rewardRequest.setToken(loginInfo.getToken());
        // Checked after the user fields are filled in, but a null role still stops the whole
        // request.
        if (roleInfo == null) {
            XhLogger.e(XhString.decrypt(new byte[]{}, new byte[]{}));
            return;
        }
        rewardRequest.setServerId(roleInfo.getServerId());
        rewardRequest.setServerName(roleInfo.getServerName());
        rewardRequest.setRoleId(roleInfo.getRoleId());
        rewardRequest.setRoleName(roleInfo.getRoleName());
        rewardRequest.setRoleLevel(roleInfo.getRoleLevel());

        // rewardedAd is the snapshot passed from showRewarded, so these fields describe the ad
        // that produced this paid event.
        if (rewardedAd != null) {
            RewardItem rewardItem = rewardedAd.getRewardItem();
            int rewardAmount = rewardItem.getAmount();

            ResponseInfo responseInfo = rewardedAd.getResponseInfo();
            rewardRequest.setAmount(rewardAmount);
            // Revenue and precision are sent as strings built by concatenation, so 0.025 becomes
            // "0.025".
            rewardRequest.setRevenue(revenue + "");
            rewardRequest.setAdUnitIdentifier(rewardedAd.getAdUnitId());
            rewardRequest.setNetworkName(responseInfo.getMediationAdapterClassName());
            rewardRequest.setRevenuePrecision(adValue.getPrecisionType() + "");
        }

        // Each event in the response is forwarded to ReportHelper with its name added under
        // EVENT_NAME; this adds the entry to the params map taken from the response.
        XhRetrofitHelper.getInstance().service().rewardApplovin(rewardRequest).enqueue(new XhResponseBaseCallBack<XhRewardInfo>() {
            @Override
            protected void processData(XhRewardInfo data) {
                List<XhEventInfo> eventList = data.getEventList();
                for (XhEventInfo item : eventList) {
                    Map<String, Object> params = item.getParams();
                    params.put(ReportHelper.EVENT_NAME, item.getEventName());
                    ReportHelper.getInstance().report(activity, params);
                }
            }
        });
    }

    /**
     * Cancels with interruption and clears the field so showRewarded can start a new poll; calling
     * it again after the field is cleared only logs.
     */
    private void cancelScheduledFuture() {
        logD(XhString.decrypt(new byte[]{}, new byte[]{}));
        if (mScheduledFuture != null) {
            mScheduledFuture.cancel(true);
            mScheduledFuture = null;
        }
    }

    /**
     * Prepends a fixed string to every debug message before logging it.
     */
    private void logD(String msg) {
        XhLogger.d(XhString.decrypt(new byte[]{}, new byte[]{}) + msg);
    }
}
