/*
 * Keeps a JSON list from the server's initAreaCodeList call in a file under the app's files
 * directory. It also passes that list's text to XhWhatsLoginDialog for login and binding. init
 * loads the file into mJsonStr and sends the request only when that text is empty, and writeFile
 * stores the response in both places. login and bind just read mJsonStr, so they get null unless
 * init has already found the file or its request has finished.
 */
package xh.sdk.third;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.dialog.XhBaseDialog;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;
import xh.sdk.dialog.XhWhatsLoginDialog;
import xh.sdk.tool.XhRetrofitHelper;

public class XhWhatsHelper {

    /**
     * Cache text shared by the read, write and dialog paths; null until a file is read or a
     * response is stored.
     */
    private String mJsonStr;
    private static final String FILE_NAME = XhString.decrypt(
            new byte[]{}, new byte[]{}
    );

    private static final String FILE_PATH = XhString.decrypt(
            new byte[]{}, new byte[]{}
    );

    private XhWhatsHelper() {
    }

    private static class InnerHolder {
        private static final XhWhatsHelper sInstance = new XhWhatsHelper();
    }

    public static XhWhatsHelper getInstance() {
        return InnerHolder.sInstance;
    }

    public void init(Activity activity) {
        XhLogger.invoke();
        // checkCacheFile returns true for a missing, empty or unreadable file, and only then is
        // the list requested.
        if (checkCacheFile(activity)) {
            XhRetrofitHelper.getInstance()
                    .service()
                    .initAreaCodeList()
                    .enqueue(new XhResponseBaseCallBack<JsonObject>() {
                        @Override
                        protected void processData(JsonObject data) {
                            writeFile(activity, data);
                        }
                    });
        }
    }

    public void login(Activity context, XhBaseDialog baseDialog) {
        logD(XhString.decrypt(
                new byte[]{}, new byte[]{}
        ));
        XhWhatsLoginDialog loginDialog = new XhWhatsLoginDialog(context, false);
        // May still be null here if init has not loaded or fetched the list yet.
        loginDialog.setCounter(mJsonStr);
        loginDialog.show();

        // The caller's dialog is closed only after the new one is shown.
        baseDialog.dismiss();
    }

    public void bind(Activity activity) {
        logD(XhString.decrypt(
                new byte[]{}, new byte[]{}
        ));
        // Same dialog as login with the flag true, and the current dialog is left open.
        XhWhatsLoginDialog whatsLoginDialog = new XhWhatsLoginDialog(activity, true);
        whatsLoginDialog.setCounter(mJsonStr);
        whatsLoginDialog.show();
    }

    public void clearCache(Activity activity) {
        File file = new File(FILE_PATH, FILE_NAME);
        // FILE_PATH/FILE_NAME resolved under getFilesDir(), the same location checkCacheFile and
        // writeFile use.
        File cacheFile = new File(activity.getFilesDir(), file.getPath());

        // Only the file goes; mJsonStr keeps its value, so a later init in this process sees
        // non-empty text and sends no request.
        if (cacheFile.exists()) {
            boolean delete = cacheFile.delete();
            XhLogger.e(XhString.decrypt(
                    new byte[]{}, new byte[]{}
            ) + delete);
        }
    }

    private boolean checkCacheFile(Context context) {
        XhLogger.invoke();
        File file = new File(FILE_PATH, FILE_NAME);
        File cacheFile = new File(context.getFilesDir(), file.getPath());
        if (cacheFile.exists()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(cacheFile))) {
                XhLogger.invoke();
                String line;
                StringBuilder builder = new StringBuilder();
                // readLine drops line terminators, so multi-line content is joined into one line.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                mJsonStr = builder.toString();
            } catch (Exception e) {
                XhLogger.invoke();
                // An unreadable file is deleted; if mJsonStr is still empty, the caller then
                // requests the list again.
                boolean delete = cacheFile.delete();
                XhLogger.e(XhString.decrypt(
                        new byte[]{}, new byte[]{}
                ) + delete);
            }
        }
        // Null and "" both count as empty, so an existing but empty file also leads to a request.
        return TextUtils.isEmpty(mJsonStr);
    }

    private void writeFile(Context context, JsonObject jsonObject) {
        File file = new File(FILE_PATH, FILE_NAME);
        File cacheFile = new File(context.getFilesDir(), file.getPath());
        File parentFile = cacheFile.getParentFile();
        if (parentFile != null && !parentFile.exists()) {
            boolean mkdirs = parentFile.mkdirs();
            XhLogger.d(XhString.decrypt(
                    new byte[]{}, new byte[]{}
            ) + mkdirs);
        }

        String jsonString = CommonUtils.sGson.toJson(jsonObject);
        // Set before the write, so the dialogs get the data even if writing the file fails.
        this.mJsonStr = jsonString;
        XhLogger.d(XhString.decrypt(
                new byte[]{}, new byte[]{}
        ) + jsonObject);
        // FileWriter truncates any existing file, so the new text replaces the old cache.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(cacheFile))) {
            int chunkSize = 1024;
            int length = jsonString.length();
            // Writes 1024-char slices: 2500 chars go out as 0–1024, 1024–2048 and 2048–2500, with
            // Math.min keeping the last end inside the string.
            for (int i = 0; i < length; i += chunkSize) {
                writer.write(jsonString.substring(i, Math.min(i + chunkSize, length)));
            }
            writer.flush();
        } catch (Exception e) {
            // Errors are only logged; the file may then be incomplete while mJsonStr holds the
            // full text.
            XhLogger.e(XhString.decrypt(
                    new byte[]{}, new byte[]{}
            ) + e.getMessage());
        }
    }

    private void logD(String msg) {
        XhLogger.d(XhString.decrypt(
                new byte[]{}, new byte[]{}
        ) + msg);
    }
}
