/*
 * Logs only when a marker file exists in the public Downloads directory. d, httpD and invoke write
 * debug entries. e writes an error entry and, in a debuggable build on the main thread, also shows
 * a long Toast.
 */
package xh.sdk.common.base;

import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

/**
 * @Description 打印log
 */
public class XhLogger {
    private static final String TAG = XhString.decrypt(new byte[]{}, new byte[]{});

    private static final String XH_DEBUG_FILE = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
            File.separator + XhString.decrypt(new byte[]{}, new byte[]{});
    /**
     * Checked once when the class loads, so creating or deleting the marker file takes effect only
     * after the process restarts.
     */
    private static final boolean debugOn = new File(XH_DEBUG_FILE).exists();

    public static boolean isDebug() {
        return debugOn;
    }

    public static void d(String msg) {
        if (debugOn) {
            Log.d(TAG, msg);
        }
    }

    public  static void httpD(String msg) {
        if (debugOn) {
            Log.d(XhString.decrypt(new byte[]{}, new byte[]{}), msg);
        }
    }

    public static void invoke() {
        if (debugOn) {
            // Takes the stack frame at a fixed index, 3, so calling invoke through another helper
            // changes which method gets logged.
            String method = XhString.decrypt(new byte[]{}, new byte[]{}) + Thread.currentThread().getStackTrace()[3];
            Log.d(TAG, method);
        }
    }

    public static void e(String msg) {
        if (debugOn) {
            Log.e(TAG, msg);
            // Toast needs a Looper thread, and this check keeps background callers from reaching
            // it.
            if (isApkInDebug() && Looper.myLooper() == Looper.getMainLooper()) {
                Toast.makeText(AppGlobals.getApplication(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Any exception, such as a null Application from AppGlobals, is treated as not debuggable.
     */
    public static boolean isApkInDebug() {
        try {
            ApplicationInfo info = AppGlobals.getApplication().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
