/*
 * Reads one of the application's assets into a string, decoding it as UTF-8.
 */
package xh.sdk.base.tool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.XhLogger;

public class FileUtils {

    /**
     * 读取 assets 下的文本文件，读不到时返回空串
     */
    public static String readFileFromAssets(String name) {
        try (InputStream in = AppGlobals.getApplication().getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies the stream in 1 KB chunks until read returns -1, so an asset of any size is
            // read whole; try-with-resources closes the stream on both the success and the error
            // path.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            XhLogger.e("readFileFromAssets " + name + ": " + e);
            return "";
        }
    }
}
