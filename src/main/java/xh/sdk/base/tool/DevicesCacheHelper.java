/*
 * Collects device, app and channel values once into a process-wide singleton that other tools read
 * directly through its public fields. Construction runs init, which queues the advertising-ID
 * lookup in the background and then reads the channel asset, locale, package version, Android ID
 * and build info synchronously. hostUrl starts from a built-in value and is replaced by the
 * channel file's URL when one is given. getUserTerm and getPrivacyTerm format page URLs from
 * hostUrl, gameId, language and areaTag. A missing channel asset makes the first getInstance fail.
 */
package xh.sdk.base.tool;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import xh.sdk.base.XhString;
import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.XhLogger;

public class DevicesCacheHelper {
    /**
     * Country codes compared against the uppercased device country in getLanguage.
     */
    private static final List<String> ZH_COUNTRY_LIST = new ArrayList<String>() {{
        add(XhString.decrypt("", ""));
        add(XhString.decrypt("", ""));
        add(XhString.decrypt("", ""));
        add(XhString.decrypt("", ""));
    }};

    public int deviceType;
    public String gameId;
    public String netWork;
    public String androidId;
    public String channel;
    public String sdkVersion;
    public String areaTag;
    public String deviceFactory;
    public String deviceOs;
    public String deviceScreen;
    public String deviceSystem;
    public String packageId;
    public String packageName;
    public String oaId;
    public String platform;
    public String channelFlag;
    public String spanId;
    /**
     * Default host; readXhChannelData replaces it only with a non-empty URL from the channel file.
     */
    public String hostUrl = XhString.decrypt("", "");
    public String adjustToken;
    public String appsflyerDevKey;
    public String language;
    public JsonObject channelDataJsonObj;
    public int versionCode;
    public String versionName;

    /**
     * The instance is created when getInstance first touches this holder; class initialization
     * makes that thread-safe, and an exception in init surfaces as ExceptionInInitializerError.
     */
    private static class InnerHolder {
        private static final DevicesCacheHelper sInstance = new DevicesCacheHelper();
    }

    private DevicesCacheHelper() {
        init();
    }

    public static DevicesCacheHelper getInstance() {
        return InnerHolder.sInstance;
    }

    /**
     * Seconds since the epoch, truncated to int.
     */
    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /**
     * hostUrl followed by a decrypted format filled with gameId, language and areaTag in that
     * order, so it needs readXhChannelData and getLanguage to have run.
     */
    public String getUserTerm() {
        return hostUrl
            + String
            .format(
                XhString.decrypt("", ""),
                gameId, language, areaTag);
    }

    public String getPrivacyTerm() {
        return hostUrl
            + String
            .format(
                XhString.decrypt("", ""),
                gameId, language, areaTag);
    }

    /**
     * oaId is filled asynchronously and stays null until the task finishes, so callers that read
     * it right after getInstance may see null.
     */
    private void init() {
        XhLogger.invoke();
        ThreadManager.getInstance().executeTask(() -> {
            try {
                oaId = AdvertisingIdClient.getAdvertisingIdInfo(AppGlobals.getApplication()).getId();
                XhLogger.d(XhString.decrypt("", "") + oaId);
            } catch (Exception e) {
                XhLogger.e(XhString.decrypt("", "") + e.getMessage());
            }
        }, 0, TimeUnit.MINUTES);
        // Runs before the other fields are filled, so a bad channel file stops construction before
        // any locale or package data is set.
        readXhChannelData();
        deviceType = 1;
        // Throws if the named string resource is absent, because a zero id cannot be resolved.
        sdkVersion = ResourcesUtil.getStringByName(XhString.decrypt("", ""));
        platform = XhString.decrypt("", "");

        // 获取国家代码
        areaTag = Locale.getDefault().getCountry();
        language = getLanguage();

        PackageManager packageManager = AppGlobals.getApplication().getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(AppGlobals.getApplication().getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The setting key comes from a decrypted string; the result can be null if that setting is
        // absent.
        androidId = Settings.System.getString(
            AppGlobals.getApplication().getContentResolver(),
            XhString.decrypt("", ""));
        deviceFactory = Build.BRAND;
        deviceOs = Build.MODEL;
        deviceSystem = Build.VERSION.RELEASE;
        packageName = AppGlobals.getApplication().getPackageName();
        spanId = UUID.randomUUID().toString();
    }

    private String getLanguage() {
        String language = Locale.getDefault().getLanguage();
        // Only for the language matched by the decrypted string is the country appended, and only
        // when that country is in ZH_COUNTRY_LIST; any other language code is returned unchanged.
        if (XhString.decrypt("", "").equals(language)) {
            String country = Locale.getDefault().getCountry();
            if (ZH_COUNTRY_LIST.contains(country.toUpperCase())) {
                // The result is the language code, the decrypted joiner and then the country as
                // Locale reports it.
                language = language + XhString.decrypt("", "") + Locale.getDefault().getCountry();
            }
        }
        return language;
    }

    /**
     * The channel asset must parse to a JSON object containing the four required keys and the URL
     * key; a missing key yields null from get and a NullPointerException.
     */
    private void readXhChannelData() {
        String channelJson = FileUtils.readFileFromAssets(XhString.decrypt("", ""));
        if (TextUtils.isEmpty(channelJson)) {
            throw new RuntimeException(XhString.decrypt("", ""));
        }
        channelDataJsonObj = CommonUtils.sGson.fromJson(channelJson, JsonObject.class);
        channel = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        channelFlag = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        gameId = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        packageId = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        // These two keys are optional; when absent the fields stay null.
        if (channelDataJsonObj.has(XhString.decrypt("", "")))
            appsflyerDevKey = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        if (channelDataJsonObj.has(XhString.decrypt("", "")))
            adjustToken = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        String urlFromChannel = channelDataJsonObj.get(XhString.decrypt("", "")).getAsString();
        if (!TextUtils.isEmpty(urlFromChannel)) {
            hostUrl = urlFromChannel;
        }
    }
}
