/*
 * Routes rewarded-ad loading and showing to one of two ad wrappers, XhMaxAd or XhMobileAds, chosen
 * by the platform passed to init. init first runs the consent step in initUmp, then after a fixed
 * delay on the UI thread records the platform and lazily creates and initialises the matching
 * wrapper. loadRewardedAd and the one-argument showRewardedAd depend on that recorded platform, so
 * calls made before the delayed step runs only log an error and return. showDebug picks its
 * wrapper from the cached game info instead. A single shared instance comes from a lazy holder
 * class.
 */
package xh.sdk.common;

import android.app.Activity;

import xh.sdk.ad.XhMaxAd;
import xh.sdk.ad.XhMobileAds;
import xh.sdk.base.report.ReportHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.bean.response.XhGameInfo;
import xh.sdk.common.base.XhLogger;
import xh.sdk.common.base.tool.XhGoogleMobileAdsConsentManager;
import xh.sdk.constanst.XhConstants;
import xh.sdk.tool.XhDataCacheHelper;

public class XhAdCommon {

    /**
     * Set by the first initUmp call so consent is gathered at most once; later init calls go
     * straight to scheduling the delayed runnable.
     */
    private boolean isInitUmp;
    private XhMaxAd mMaxAd;
    private XhMobileAds mMobileAds;
    /**
     * Null until the delayed init step runs; loadRewardedAd and showRewardedAd read it to pick a
     * wrapper.
     */
    private XhConstants.XhAdPlatform mUserPlatform;

    public static XhAdCommon getInstance() {
        return XhAdCommon.InnerHolder.sInstance;
    }

    public void init(Activity activity, XhConstants.XhAdPlatform platform, String adUnitId) {
        XhLogger.invoke();

        initUmp(activity, () -> {
            mUserPlatform = platform;
            switch (platform) {
                case MAX: {
                    XhLogger.d("user max");
                    // Each wrapper is created and initialised once; a later init with the same
                    // platform only replaces its ad unit id.
                    if (mMaxAd == null) {
                        mMaxAd = new XhMaxAd();
                        mMaxAd.init(activity);
                    }
                    mMaxAd.setAdUnitId(adUnitId);
                    break;
                }
                case MOBILE_ADS: {
                    XhLogger.d("user MobileAds");
                    if (mMobileAds == null) {
                        mMobileAds = new XhMobileAds();
                        mMobileAds.init(activity);
                    }
                    mMobileAds.setAdUnitId(adUnitId);
                    break;
                }
                default:
                    XhLogger.e("XhAdCommon unknown platform : " + platform);
                    break;
            }
        });
    }

    public void loadRewardedAd(Activity activity) {
        XhLogger.invoke();
        if (mUserPlatform == null) {
            XhLogger.e("XhAdCommon unknown platform : " + mUserPlatform);
            return;
        }
        switch (mUserPlatform) {
            case MAX: {
                XhLogger.invoke();
                if (mMaxAd == null) {
                    XhLogger.e("XhAdCommon mMaxAd is null ");
                    return;
                }
                mMaxAd.loadRewarded(activity);
                break;
            }
            case MOBILE_ADS: {
                XhLogger.invoke();
                if (mMobileAds == null) {
                    XhLogger.e("XhAdCommon mMobileAds is null ");
                    return;
                }
                mMobileAds.loadRewarded(activity);
                break;
            }
            default:
                XhLogger.e("XhAdCommon unknown platform : " + mUserPlatform);
                break;
        }
    }

    public void showRewardedAd(Activity activity) {
        XhLogger.invoke();
        showRewardedAd(activity, mUserPlatform);
    }

    public void showRewardedAd(Activity activity, XhConstants.XhAdPlatform platform) {
        XhLogger.invoke();
        if (platform == null) {
            XhLogger.e("XhAdCommon unknown platform : " + platform);
            return;
        }
        // The CLICK_AD report is sent before the wrapper null check, so it is recorded even when
        // the show then stops on a missing wrapper.
        ReportHelper.getInstance().report(activity, ReportHelper.EventName.CLICK_AD);
        switch (platform) {
            case MAX: {
                XhLogger.invoke();
                if (mMaxAd == null) {
                    XhLogger.e("XhAdCommon mMaxAd is null ");
                    return;
                }
                mMaxAd.showRewarded(activity);
                break;
            }
            case MOBILE_ADS: {
                XhLogger.invoke();
                if (mMobileAds == null) {
                    XhLogger.e("XhAdCommon mMobileAds is null ");
                    return;
                }
                mMobileAds.showRewarded(activity);
                break;
            }
            default:
                break;
        }
    }

    public void showDebug(Activity activity) {
        XhGameInfo xhGameInfo = XhDataCacheHelper.getInstance().getXhGameInfo();
        if (xhGameInfo == null) {
            XhLogger.e("XhAdCommon xhGameInfo is null ");
            return;
        }

        // Uses the cached game info's ad master rather than mUserPlatform, so it can target a
        // different wrapper than the one init chose, and it finds none if that wrapper was never
        // created.
        switch (xhGameInfo.getAdMaster()) {
            case MAX: {
                XhLogger.invoke();
                if (mMaxAd == null) {
                    XhLogger.e("XhAdCommon mMaxAd is null ");
                    return;
                }
                mMaxAd.showDebug(activity);
                break;
            }
            case MOBILE_ADS: {
                XhLogger.invoke();
                if (mMobileAds == null) {
                    XhLogger.e("XhAdCommon mMobileAds is null ");
                    return;
                }
                mMobileAds.showDebug(activity);
                break;
            }
            default:
                break;
        }
    }

    private void initUmp(Activity activity, Runnable runnable) {
        XhLogger.invoke();
        // Consent gathering starts only on the first call, and the runnable below does not wait
        // for its callback.
        if (!isInitUmp) {
            XhGoogleMobileAdsConsentManager googleMobileAdsConsentManager =
                    XhGoogleMobileAdsConsentManager.getInstance(activity);
            googleMobileAdsConsentManager.gatherConsent(
                    activity,
                    consentError -> {
                        if (consentError != null) {
                            XhLogger.d(
                                    String.format(
                                            "ump error %s: %s",
                                            consentError.getErrorCode(), consentError.getMessage()));
                        }

                        googleMobileAdsConsentManager.canRequestAds();

                        googleMobileAdsConsentManager.isPrivacyOptionsRequired();
                    });
        }
        // Set outside the if, so it is true after any call even though consent gathering finishes
        // asynchronously.
        isInitUmp = true;
        // The runnable runs on the UI thread 2000 ms later whether or not consent has finished;
        // until then no platform is recorded.
        ThreadManager.getInstance().runOnUiThreadDelayed(runnable, 2000);
    }

    private XhAdCommon() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class.
     */
    private static class InnerHolder {
        public static final XhAdCommon sInstance = new XhAdCommon();
    }
}
