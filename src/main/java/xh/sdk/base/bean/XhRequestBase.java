/*
 * Snapshots device and app details from the DevicesCacheHelper singleton into Gson-named fields
 * when an instance is constructed, then streams them as a signed JSON body. Subclasses add their
 * own fields, and Gson includes them because toJson(this) serializes the runtime class. writeTo
 * first serializes to a string, then parses that string back into a JsonObject. It signs that
 * object through CommonUtils.genSign, attaches the signature and writes UTF-8. Every field is
 * fixed at construction, so later changes in the cache do not reach an already built request.
 */
package xh.sdk.base.bean;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import xh.sdk.base.XhString;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.DevicesCacheHelper;

public class XhRequestBase extends RequestBody {

    @SerializedName("package_id")
    private String packageId = DevicesCacheHelper.getInstance().packageId;

    @SerializedName("game_id")
    private String gameId = DevicesCacheHelper.getInstance().gameId;

    @SerializedName("time")
    private int time = DevicesCacheHelper.getInstance().getCurrentTime();

    @SerializedName("device_type")
    private int deviceType = 1;

    @SerializedName("device_os")
    private String deviceOs = DevicesCacheHelper.getInstance().deviceOs;

    @SerializedName("device_system")
    private String deviceSystem = DevicesCacheHelper.getInstance().deviceSystem;

    @SerializedName("sdk_version")
    private String sdkVersion = DevicesCacheHelper.getInstance().sdkVersion;

    @SerializedName("device_factory")
    private String deviceFactory = DevicesCacheHelper.getInstance().deviceFactory;

    @SerializedName("device_screen")
    private String deviceScreen = DevicesCacheHelper.getInstance().deviceScreen;

    @SerializedName("net_work")
    private String netWork = DevicesCacheHelper.getInstance().netWork;

    @SerializedName("app_version_code")
    private int versionCode = DevicesCacheHelper.getInstance().versionCode;

    @SerializedName("app_version_name")
    private String versionName = DevicesCacheHelper.getInstance().versionName;

    @SerializedName("android_id")
    private String androidId = DevicesCacheHelper.getInstance().androidId;

    /**
     * Filled from androidId, so the uuid and android_id keys always hold the same value.
     */
    @SerializedName("uuid")
    private String uuid = DevicesCacheHelper.getInstance().androidId;

    @SerializedName("channel")
    private String channel = DevicesCacheHelper.getInstance().channel;

    @SerializedName("channelFlag")
    private String channelFlag = DevicesCacheHelper.getInstance().channelFlag;

    @SerializedName("package_name")
    private String packageName = DevicesCacheHelper.getInstance().packageName;

    @SerializedName("oaid")
    private String oaId = DevicesCacheHelper.getInstance().oaId;

    @SerializedName("language")
    private String language = DevicesCacheHelper.getInstance().language;

    @SerializedName("area_tag")
    private String areaTag = DevicesCacheHelper.getInstance().areaTag;

    @SerializedName("span_id")
    private String spanId = DevicesCacheHelper.getInstance().spanId;

    @SerializedName("request_id")
    private String requestId = UUID.randomUUID().toString().replace(XhString.decrypt("", ""), "");

    @Override
    public MediaType contentType() {
        return MediaType.parse(XhString.decrypt("", ""));
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Round-tripping through a JSON string gives a mutable tree that holds subclass fields as
        // well as the base ones.
        JsonObject jsonObject = getJsonObject();
        // sign the serialized fields and send them together with the signature
        String sign = CommonUtils.genSign(jsonObject);
        // The signature is computed before this property exists, so it covers only the serialized
        // fields and never itself.
        jsonObject.addProperty(XhString.decrypt("", ""), sign);
        sink.writeUtf8(jsonObject.toString());
    }

    @Override
    public String toString() {
        // Makes logging an instance print its JSON body.
        return getJsonStr();
    }

    public String getJsonStr() {
        return CommonUtils.sGson.toJson(this);
    }

    public JsonObject getJsonObject() {
        return CommonUtils.sGson.fromJson(getJsonStr(), JsonObject.class);
    }
}
