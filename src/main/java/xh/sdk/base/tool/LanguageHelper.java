/*
 * Serves localized text from a JSON object that maps each key to an object of language-tag to text
 * entries. checkCacheFile compares the version stored in SpHelper with the server version and
 * loads the cached file from the app's files directory when they match. upCacheFile replaces the
 * in-memory table and writes a new cache file. getString falls back from the device language tag
 * to the default language, then to a fixed tag, and finally to the key itself. When nothing has
 * been loaded, the first lookup reads the bundled asset.
 */
package xh.sdk.base.tool;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Locale;

import xh.sdk.base.XhString;
import xh.sdk.common.base.XhLogger;

public class LanguageHelper {
    /**
     * SpHelper key that stores the version of the cached language file; it is written only after a
     * successful cache write.
     */
    private static final String LANGUAGE_VERSION_KEY = XhString.decrypt("", "");
    private static final String FILE_NAME = XhString.decrypt("", "");
    private static final String FILE_PATH = XhString.decrypt("", "");
    /**
     * Shared fallback tag used when an entry lacks the device tag; setDefLanguage changes it for
     * all lookups.
     */
    private static String sDefLanguage = XhString.decrypt("", "");
    private JsonObject mLangJson;
    private String mLangAreaTag;

    public static LanguageHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void setDefLanguage(String def) {
        sDefLanguage = def;
    }

    /**
     * Returns true when new data should be fetched. Example: stored "3", argument "3" and a
     * readable file loads mLangJson and returns false; a different version, a missing file or a
     * parse failure returns true.
     */
    public boolean checkCacheFile(Context context, String version) {
        XhLogger.invoke();

        boolean forbidUpdate = false;
        String verTmp = SpHelper.getInstance().getStringValue(LANGUAGE_VERSION_KEY);
        // 比较版本号
        if (verTmp.equals(version)) {
            forbidUpdate = true;
        }
        // 版本号相同时读取本地缓存
        if (forbidUpdate) {
            File languageJsonFile = new File(FILE_PATH,FILE_NAME);
            // Resolves FILE_PATH/FILE_NAME under the app's private files directory, the same
            // location upCacheFile writes.
            File temp = new File(context.getFilesDir(),languageJsonFile.getPath());
            forbidUpdate = temp.exists();
            if (temp.exists()) {
                // 加载本地文件
                try {
                    try (BufferedReader bufferedReader = new BufferedReader(new FileReader(temp))) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String line;
                        XhLogger.invoke();
                        // readLine drops line breaks, which does not change the parsed JSON.
                        while ((line = bufferedReader.readLine()) != null) {
                            stringBuilder.append(line);
                        }
                        String res = stringBuilder.toString();
                        mLangJson = CommonUtils.sGson.fromJson(res, JsonObject.class);
                    }
                }catch (Exception e){
                    XhLogger.invoke();
                    // A cache file that cannot be read or parsed is deleted so the fetch that
                    // follows can rewrite it.
                    boolean flag = temp.delete();
                    XhLogger.e(XhString.decrypt("", "") + flag);
                    return true;
                }
            }
        }
        return !forbidUpdate;
    }

    /**
     * Creates the parent directory if needed, swaps the in-memory table and writes the JSON; the
     * version is stored only when the write succeeds.
     */
    public void upCacheFile(Context context, JsonObject langJson, String version) {
        XhLogger.invoke();
        File languageJsonFile = new File(FILE_PATH, FILE_NAME);
        File temp = new File(context.getFilesDir(), languageJsonFile.getPath());

        File parentDir = temp.getParentFile();
        if(parentDir != null && !parentDir.exists()){
            boolean mkdirs = parentDir.mkdirs();
            XhLogger.d(XhString.decrypt("", "") + mkdirs);
        }
        // Set before writing, so lookups use the new text even if the file write fails.
        mLangJson = langJson;
        String contentGson = CommonUtils.sGson.toJson(langJson);
        XhLogger.d(XhString.decrypt("", "") + langJson);

        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(temp))) {
            int strLen = contentGson.length();
            int offset = 0;
            // Writes in 1024-character chunks: a 2500-character string is written as 0–1024,
            // 1024–2048 and 2048–2500.
            while (offset < strLen) {
                int nextOffset = offset + 1024;
                bufferedWriter.write(contentGson.substring(offset, Math.min(nextOffset, strLen)));
                offset = nextOffset;
            }
            bufferedWriter.flush();
            // If the write throws, the old version stays stored, so a later checkCacheFile with
            // the new version asks for the data again.
            SpHelper.getInstance().putStringValue(LANGUAGE_VERSION_KEY, version);
        } catch (Exception e) {
            XhLogger.e(XhString.decrypt("", "") + e.getMessage());
        }
    }

    public String getString(String key) {
        return getString(key, mLangAreaTag);
    }

    /**
     * If the key maps to something other than a JSON object, getAsJsonObject throws.
     */
    private String getString(String key, String tag) {

        String result = "";

        if (mLangJson == null) {
            // With no cache loaded the bundled asset is used; if that parses to null, this retry
            // happens on every call.
            initDefault();
        }

        if (mLangJson != null && mLangJson.has(key)) {
            JsonObject strData = mLangJson.getAsJsonObject(key);
            if (strData != null) {
                // Example: tag "fr" is missing, setDefLanguage("en") was called and the entry has
                // "en", so the "en" text is returned.
                if (!strData.has(tag)) {
                    if (strData.has(sDefLanguage)) {
                        tag = sDefLanguage;
                    } else {
                        tag = XhString.decrypt("", "");
                    }
                }
                result = strData.has(tag) ? strData.get(tag).getAsString() : "";
            }
        }
        // 未找到文案时返回 key 本身
        if (TextUtils.isEmpty(result)) {
            XhLogger.e(XhString.decrypt("", "") + key);
            result = key;
        }
        return result;
    }

    /**
     * Needs DevicesCacheHelper to be constructible; the tag is lowercased, so tags in the JSON
     * must be lowercase to match.
     */
    private LanguageHelper() {
        mLangAreaTag = DevicesCacheHelper.getInstance().language;
        mLangAreaTag = mLangAreaTag.toLowerCase(Locale.ROOT);
    }

    private void initDefault() {
        // Reads FILE_NAME from the asset root, not from FILE_PATH as the cache does.
        String result = FileUtils.readFileFromAssets(FILE_NAME);
        mLangJson = CommonUtils.sGson.fromJson(result, JsonObject.class);
    }

    private static class InnerHolder {
        private static final LanguageHelper sInstance = new LanguageHelper();
    }
}
