/*
 * Wraps one private SharedPreferences store behind typed put and get helpers, opened the first
 * time getInstance runs through the holder class. The named methods for the last login tip, the
 * user info and the image path are thin calls into putStringValue and getStringValue with fixed
 * keys. Writes use apply, so they change the in-memory values at once and reach disk later. Reads
 * return an empty string, false or zero when a key is absent.
 */
package xh.sdk.base.tool;

import android.content.Context;
import android.content.SharedPreferences;

import xh.sdk.base.XhString;
import xh.sdk.common.base.AppGlobals;

public class SpHelper {

    private final SharedPreferences mSharedPreferences;

    /**
     * AppGlobals.getApplication must return a non-null Application by the first getInstance call,
     * or getSharedPreferences is called on null and construction fails.
     */
    private SpHelper() {
        mSharedPreferences = AppGlobals.getApplication()
                .getSharedPreferences(XhString.decrypt("", ""), Context.MODE_PRIVATE);
    }

    /**
     * The JVM initializes this holder only when getInstance first reads sInstance, which gives
     * lazy, thread-safe creation without any locking here.
     */
    private static class InnerHolder {       //单例模式
        private final static SpHelper sInstance = new SpHelper();
    }

    public static SpHelper getInstance() {
        return InnerHolder.sInstance;
    }

    private static final String BART_GAME_SP = XhString.decrypt("", "");

    private static final String USER_DATA = XhString.decrypt("", "");
    private static final String ICON_PATH = XhString.decrypt("", "");
    private static final String LAST_LOGIN_TIP = XhString.decrypt("", "");

    //上次登录提示
    public void upLastLoginTip(String msg) {
        putStringValue(LAST_LOGIN_TIP, msg);
    }

    //获取上次登录方式提示
    public String getLastLoginTip() {
        return getStringValue(LAST_LOGIN_TIP);
    }

    //用户信息
    public void saveUserInfo(String info) {
        putStringValue(USER_DATA, info);
    }

    public String readUserInfo() {
        return getStringValue(USER_DATA);
    }


    //fullImg 图片本地地址
    public String getFullImgPath() {
        return getStringValue(ICON_PATH);
    }

    public void putFullImgPath(String key) {
        putStringValue(ICON_PATH, key);
    }


    public void putStringValue(String key, String value) {
        mSharedPreferences.edit().putString(key, value).apply();
    }

    /**
     * A stored value equal to the decoded marker string is turned into an empty string, so callers
     * see the same result for that marker as for a missing key.
     */
    public String getStringValue(String key) {
        String last = mSharedPreferences.getString(key, "");
        String none = XhString.decrypt("", "");
        if (none.equals(last)) {
            return "";
        }
        return last;
    }


    public void putBooleanValue(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return mSharedPreferences.getBoolean(key, false);
    }


    private void putLongValue(String key, long value) {
        mSharedPreferences.edit().putLong(key, value).apply();
    }

    private long getLongValue(String key) {
        return mSharedPreferences.getLong(key, 0);
    }

}
