/*
 * Reads application meta-data values from the manifest and returns them as strings.
 */
package xh.sdk.common.base.tool;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import xh.sdk.common.base.XhLogger;

public class XhCommonTool {

    /**
     * 读取 AndroidManifest 中 application 的 meta-data，没有时返回 null
     */
    public static String getMetaValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // A key that is absent or holds null yields null; any other value goes through
            // String.valueOf, so an integer meta-data value 5 comes back as "5".
            if (metaData == null || metaData.get(key) == null) {
                return null;
            }
            return String.valueOf(metaData.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            XhLogger.e("getMetaValue " + key + ": " + e.getMessage());
            return null;
        }
    }
}
