/*
 * Shows short toasts with the application context, posting them through ThreadManager's UI-thread
 * runner so callers on any thread can use it; showResStr first looks the text up in
 * LanguageHelper.
 */
package xh.sdk.base.tool;

import android.widget.Toast;

import xh.sdk.common.base.AppGlobals;

/**
 * 在主线程弹出提示
 */
public class ToastUtil {

    public static void showRawMsg(String msg) {
        ThreadManager.getInstance().runOnUiThread(() ->
                Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_SHORT).show());
    }

    /**
     * 按多语言文案的 key 提示
     */
    public static void showResStr(String key) {
        showRawMsg(LanguageHelper.getInstance().getString(key));
    }
}
