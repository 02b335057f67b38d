/*
 * Reports ad revenue from AppLovin MAX and Google Mobile Ads callbacks to Firebase Analytics. Each
 * callback logs one per-impression event. It then adds the revenue to a running total kept in
 * SharedPreferences. Once that total reaches 0.01, a second event carries the total and the stored
 * value is reset to zero. Both callbacks read and write the same stored total, so revenue from the
 * two sources accumulates together. Event names, parameter keys and fixed values are kept as byte
 * arrays and turned into strings through XhString.decrypt on every call, each paired with one of
 * three key arrays.
 */
package xh.sdk.common.base.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.applovin.mediation.MaxAd;
import com.google.android.gms.ads.AdValue;
import com.google.firebase.analytics.FirebaseAnalytics;

import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.XhString;

public class TaiChiAroHelper {
    private final FirebaseAnalytics mFirebaseAnalytics;
    private final SharedPreferences mTaiChiPref;
    /**
     * One editor, created in the constructor, is reused by every call; each callback stages a
     * single putFloat on it and then commits.
     */
    private final SharedPreferences.Editor mTaiChiSharedPreferencesEditor;

    // Decryption keys
    private final static byte[] KEY_EVENT = {};
    private final static byte[] KEY_PARAM = {};
    private final static byte[] KEY_TAI_CHI = {};

    // Bundle key
    private final static byte[] AD_REVENUE_EVENT = {};
    private final static byte[] PARAM_AD_SOURCE = {};
    private final static byte[] PARAM_AD_FORMAT = {};
    private final static byte[] PARAM_AD_UNIT_NAME = {};
    private final static byte[] PARAM_VALUE = {};
    private final static byte[] PARAM_CURRENCY = {};
    private final static byte[] PARAM_PRECISION = {};

    // SharedPreferences name
    private final static byte[] PREFS_NAME = {};

    private final static byte[] TAI_CHI_EVENT = {};
    private final static byte[] PARAM_AD_PLATFORM = {};
    private final static byte[] AD_PLATFORM_VALUE = {};
    private final static byte[] PREF_ACCUMULATED_REVENUE = {};
    private final static byte[] CURRENCY_VALUE = {};

    // ProfitPrecision
    private final static byte[] PRECISION_PRECISE = {};
    private final static byte[] PRECISION_ESTIMATED = {};
    private final static byte[] PRECISION_PUBLISHER_PROVIDED = {};
    private final static byte[] PRECISION_UNKNOWN = {};
    private final static byte[] PRECISION_OTHER = {};

    /**
     * The JVM initializes InnerHolder, and so creates sInstance, only on the first getInstance
     * call, and class initialization ensures a single instance even with concurrent callers.
     */
    private static class InnerHolder {
        public static final TaiChiAroHelper sInstance = new TaiChiAroHelper();
    }

    public static TaiChiAroHelper getInstance() {
        return TaiChiAroHelper.InnerHolder.sInstance;
    }

    /**
     * Takes the MaxAd from a revenue callback and uses ad.getRevenue() as the value without any
     * unit conversion, unlike the micros handled in the AdMob path.
     */
    public void maxOnAdRevenuePaid(MaxAd ad) {
        Bundle params = new Bundle();
        double value = ad.getRevenue();

        String adRevenueEvent = XhString.decrypt(AD_REVENUE_EVENT, KEY_EVENT);
        String adSourceKey = XhString.decrypt(PARAM_AD_SOURCE, KEY_PARAM);
        String adFormatKey = XhString.decrypt(PARAM_AD_FORMAT, KEY_PARAM);
        String adUnitKey = XhString.decrypt(PARAM_AD_UNIT_NAME, KEY_PARAM);
        String valueKey = XhString.decrypt(PARAM_VALUE, KEY_PARAM);
        String currencyKey = XhString.decrypt(PARAM_CURRENCY, KEY_PARAM);

        String taiChiEvent = XhString.decrypt(TAI_CHI_EVENT, KEY_TAI_CHI);
        String adPlatformKey = XhString.decrypt(PARAM_AD_PLATFORM, KEY_TAI_CHI);
        String adPlatform = XhString.decrypt(AD_PLATFORM_VALUE, KEY_TAI_CHI);
        String accumulatedKey = XhString.decrypt(PREF_ACCUMULATED_REVENUE, KEY_TAI_CHI);
        String currency = XhString.decrypt(CURRENCY_VALUE, KEY_TAI_CHI);

        // The platform parameter is a fixed decrypted value, while source, format and unit come
        // from the ad itself.
        params.putString(adPlatformKey, adPlatform);
        params.putString(adSourceKey, ad.getNetworkName());
        params.putString(adFormatKey, ad.getFormat().getDisplayName());
        params.putString(adUnitKey, ad.getAdUnitId());
        params.putDouble(valueKey, value);
        params.putString(currencyKey, currency);

        mFirebaseAnalytics.logEvent(adRevenueEvent, params);


        // Accumulate revenue, we will call the FirebaseAnalytics interface record by accumulation
        float accumulatedValue = (float) (mTaiChiPref.getFloat(accumulatedKey, 0) + value);
        // Worked example: a stored 0.004 plus revenue of 0.003 gives 0.007, which is below the
        // threshold and is saved. A later 0.005 makes 0.012, which is logged and resets the total
        // to 0. The sum is taken in double and then narrowed to float, because the total is stored
        // with putFloat.
        if (accumulatedValue >= 0.01) {
            // The accumulated revenue has reached 0.01, report the accumulated ad revenue information
            Bundle acParams = new Bundle();
            acParams.putDouble(valueKey, accumulatedValue);
            acParams.putString(currencyKey, currency);
            mFirebaseAnalytics.logEvent(taiChiEvent, acParams);

            // Reset Accumulated revenue
            mTaiChiSharedPreferencesEditor.putFloat(accumulatedKey, 0f);
        } else {
            // Accumulated revenue
            mTaiChiSharedPreferencesEditor.putFloat(accumulatedKey, accumulatedValue);
        }
        // commit writes synchronously before returning, so the next callback reads the updated
        // total.
        mTaiChiSharedPreferencesEditor.commit();
    }


    /**
     * AdValue gives revenue in micros, so dividing by 1,000,000 yields the currency amount; for
     * example, 2500 micros becomes 0.0025. This path sends no source, format or unit parameters
     * but adds a precision parameter.
     */
    public void admobOnAdRevenuePaid(AdValue adValue) {
        Bundle params = new Bundle();
        double value = adValue.getValueMicros() / 1000000.0;

        String adRevenueEvent = XhString.decrypt(AD_REVENUE_EVENT, KEY_EVENT);
        String valueKey = XhString.decrypt(PARAM_VALUE, KEY_PARAM);
        String currencyKey = XhString.decrypt(PARAM_CURRENCY, KEY_PARAM);
        String precisionKey = XhString.decrypt(PARAM_PRECISION, KEY_PARAM);

        String taiChiEvent = XhString.decrypt(TAI_CHI_EVENT, KEY_TAI_CHI);
        String accumulatedKey = XhString.decrypt(PREF_ACCUMULATED_REVENUE, KEY_TAI_CHI);
        String currency = XhString.decrypt(CURRENCY_VALUE, KEY_TAI_CHI);
        String precisePrecision = XhString.decrypt(PRECISION_PRECISE, KEY_TAI_CHI);
        String estimatedPrecision = XhString.decrypt(PRECISION_ESTIMATED, KEY_TAI_CHI);
        String publisherProvidedPrecision = XhString.decrypt(PRECISION_PUBLISHER_PROVIDED, KEY_TAI_CHI);
        String unknownPrecision = XhString.decrypt(PRECISION_UNKNOWN, KEY_TAI_CHI);
        String otherPrecision = XhString.decrypt(PRECISION_OTHER, KEY_TAI_CHI);

        params.putDouble(valueKey, value);
        params.putString(currencyKey, currency);

        // 调整广告value精度参考
        String precisionType;
        // Maps the SDK precision constant to one of five decrypted labels; any value outside the
        // four named cases gets the "other" label.
        switch (adValue.getPrecisionType()) {
            case AdValue.PrecisionType.PRECISE:
                precisionType = precisePrecision;
                break;
            case AdValue.PrecisionType.ESTIMATED:
                precisionType = estimatedPrecision;
                break;
            case AdValue.PrecisionType.PUBLISHER_PROVIDED:
                precisionType = publisherProvidedPrecision;
                break;
            case AdValue.PrecisionType.UNKNOWN:
                precisionType = unknownPrecision;
                break;
            default:
                precisionType = otherPrecision;
        }

        params.putString(precisionKey, precisionType);
        mFirebaseAnalytics.logEvent(adRevenueEvent, params);

        // 累加Revenue，使用FirebaseAnalytics接口，通过累加的形式记录
        float accumulatedValue = (float) (mTaiChiPref.getFloat(accumulatedKey, 0) + value);
        // Uses the same threshold, reset rule and stored key as the MAX path, so MAX and AdMob
        // impressions can together push the total past 0.01.
        if (accumulatedValue >= 0.01) {
            // 累积的revenue已经达到0.01，进行回调累积的广告revenue信息
            Bundle acParams = new Bundle();
            acParams.putDouble(valueKey, accumulatedValue);
            acParams.putString(currencyKey, currency);
            mFirebaseAnalytics.logEvent(taiChiEvent, acParams);

            // 重置累加revenue
            mTaiChiSharedPreferencesEditor.putFloat(accumulatedKey, 0f);
        } else {
            // 累加当前revenue
            mTaiChiSharedPreferencesEditor.putFloat(accumulatedKey, accumulatedValue);
        }
        mTaiChiSharedPreferencesEditor.commit();
    }

    /**
     * The constructor is private so that the only instance comes from InnerHolder. It calls
     * AppGlobals.getApplication() and uses the result as a Context, so that call must return an
     * application by the time getInstance is first used.
     */
    private TaiChiAroHelper() {
        Context context = AppGlobals.getApplication();
        // 太极的SharedPreferences
        mTaiChiPref = context.getSharedPreferences(XhString.decrypt(PREFS_NAME, KEY_PARAM), Context.MODE_PRIVATE);
        mTaiChiSharedPreferencesEditor = mTaiChiPref.edit();

        // FirebaseAnalytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }
}
