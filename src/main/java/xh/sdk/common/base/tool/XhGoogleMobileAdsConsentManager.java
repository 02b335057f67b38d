/*
 * Wraps the UMP consent state in a lazily created singleton. gatherConsent requests a consent
 * update and then shows the form if one is required, reporting completion to a single listener.
 * canRequestAds and isPrivacyOptionsRequired read the state UMP currently holds.
 */
package xh.sdk.common.base.tool;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * 广告请求前收集用户的同意（UMP）
 */
public class XhGoogleMobileAdsConsentManager {

    private static XhGoogleMobileAdsConsentManager sInstance;
    private final ConsentInformation mConsentInformation;

    /**
     * 同意收集结束，失败时 error 不为空
     */
    public interface OnConsentGatheringCompleteListener {
        void consentGatheringComplete(FormError error);
    }

    private XhGoogleMobileAdsConsentManager(Context context) {
        mConsentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Only the first caller's context is used; contexts passed on later calls are ignored.
     */
    public static synchronized XhGoogleMobileAdsConsentManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new XhGoogleMobileAdsConsentManager(context);
        }
        return sInstance;
    }

    public boolean canRequestAds() {
        return mConsentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return mConsentInformation.getPrivacyOptionsRequirementStatus()
                == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * 更新同意信息，需要时弹出同意表单
     */
    public void gatherConsent(Activity activity, OnConsentGatheringCompleteListener listener) {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        // The listener is reached through exactly one path. An update failure passes its FormError
        // straight to the listener; on success, the form step runs and its own callback carries
        // the result, with a null error when all went well.
        mConsentInformation.requestConsentInfoUpdate(activity, params,
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity,
                        listener::consentGatheringComplete),
                listener::consentGatheringComplete);
    }
}
