/*
 * Builds request signatures and downloads images to disk. Both genSign overloads sort the keys,
 * join the non-empty key/value pairs, append SALT, lowercase the whole string and pass it to
 * encryptionMd5, which returns the digest as a lowercase hex string. downloadImage takes a file
 * name from the URL and hands off to okHttpDownloadFile. That method streams the body
 * asynchronously into a temporary file, renames it to a URL-hash-prefixed name and records the
 * final path in SpHelper. sGson is a shared lenient parser that the other helpers also use.
 */
package xh.sdk.base.tool;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

import xh.sdk.base.XhString;
import xh.sdk.common.base.XhLogger;

public class CommonUtils {
    /**
     * Appended after the last pair of every signature string and lowercased along with it, so any
     * party that checks a signature has to use the same value.
     */
    private static final String SALT = XhString.decrypt("", "");
    /**
     * Lenient mode lets the shared instance accept loosely formatted JSON; DevicesCacheHelper and
     * LanguageHelper parse through it too.
     */
    public static Gson sGson = new GsonBuilder().setLenient().create();

    /**
     * Example: {b:"2", a:"1", c:""} sorts to a, b, c and skips c as empty, giving a, joiner, 1,
     * separator, b, joiner, 2, then SALT, lowercased and hashed; an empty object returns ""
     * without hashing.
     */
    public static String genSign(JsonObject jsonObject) {
        if ( jsonObject.size() == 0 ){
            return "";
        }
        Set<String> hashNames = jsonObject.keySet();
        List<String> names = new ArrayList<>(hashNames);
        Collections.sort(names);
        StringBuilder param = new StringBuilder();

        for (int i = 0; i < jsonObject.size(); i++) {
            String key = names.get(i);
            // A JsonNull or JsonObject value makes getAsString throw, so every value should be a
            // primitive.
            String value = jsonObject.get(key).getAsString();
            if (!TextUtils.isEmpty(value)) {
                if (param.length() > 0) {
                    param.append(XhString.decrypt("", ""));
                }
                param.append(key)
                        .append(XhString.decrypt("", ""))
                        .append(value);
            }
        }
        // Lowercasing covers keys, values and salt together, so inputs "Key=ABC" and "key=abc"
        // produce the same signature.
        String stringSignTemp = param.append(SALT).toString().toLowerCase(Locale.ROOT);
        return encryptionMd5(stringSignTemp);
    }

    /**
     * Same algorithm for string maps; a null or empty map gives "", and null or empty values are
     * skipped exactly like absent keys.
     */
    public static String genSign(Map<String,String> params) {
        String sign = "";
        if ( (params == null) || (params.isEmpty()) ){
            return sign;
        }
        Set<String> hashNames = params.keySet();
        List<String> names = new ArrayList<>(hashNames);
        Collections.sort(names);
        StringBuilder param = new StringBuilder();

        for (int i = 0; i < params.size(); i++) {
            String key = names.get(i);
            String value = params.get(key);
            if (!TextUtils.isEmpty(value)) {
                if (param.length() > 0) {
                    param.append(XhString.decrypt("", ""));
                }
                param.append(key)
                        .append(XhString.decrypt("", ""))
                        .append(value);
            }
        }
        String stringSignTemp = param.append(SALT).toString().toLowerCase(Locale.ROOT);
        return encryptionMd5(stringSignTemp);
    }

    /**
     * Hashes the UTF-8 bytes of str with the algorithm named by the decrypted string and
     * hex-encodes each byte; if that algorithm is unavailable it returns "".
     */
    public static String encryptionMd5(String str) {
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(XhString.decrypt("", ""));
            messageDigest.update(str.getBytes(StandardCharsets.UTF_8));
            byte[] secretBytes = messageDigest.digest();
            StringBuilder md5code = new StringBuilder();
            for (byte secretByte : secretBytes) {
                int i = secretByte;
                // Java bytes are signed, so -5 becomes 251 and encodes as "fb" instead of a
                // negative value.
                if (i < 0) {
                    i += 256;
                }
                // Integer.toHexString gives one digit for values 0 to 15 (10 becomes "a"), so the
                // decrypted padding string goes in front of it.
                if (i < 16) {
                    md5code.append(XhString.decrypt("", ""));
                }
                md5code.append(Integer.toHexString(i));
            }
            result = md5code.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * The name is the text after the last decrypted delimiter; if there is none, lastIndexOf gives
     * -1 and the whole URL becomes the name.
     */
    public static void downloadImage(String imgUrl, String destFileDir) {
        if (!TextUtils.isEmpty(imgUrl)) {
            String destFileName = imgUrl.substring(imgUrl.lastIndexOf(XhString.decrypt("", "")) + 1);
            okHttpDownloadFile(imgUrl, destFileDir, destFileName);
        }
    }

    /**
     * Returns at once; the download finishes later on OkHttp's callback thread, and a new client
     * is built for each call.
     */
    public static void okHttpDownloadFile(String imgUrl, String destFileDir, String destFileName) {
        File tempFile = new File(destFileDir,destFileName + XhString.decrypt("", ""));
        // The hashCode prefix keeps equal file names from different URLs apart; a hash of -12345
        // and "a.png" give "-12345a.png".
        String newFileName = imgUrl.hashCode() + destFileName;
        File destFile = new File(destFileDir,newFileName);

        // An existing final file is only logged; nothing is fetched and SpHelper is not updated.
        if (destFile.exists()) {
            XhLogger.d(XhString.decrypt("", "") + destFile.getPath());
        }else {
            if (!tempFile.exists()) {
                try {
                    tempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Request request = new Request.Builder()
                .url(imgUrl)
                .build();
            OkHttpClient httpClient = new OkHttpClient();
            Call call = httpClient.newCall(request);
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Removes the partial temp file so the next call starts fresh.
                    tempFile.delete();
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (!response.isSuccessful()) {
                        response.close();
                        tempFile.delete();
                        return;
                    }
                    // Closing both the response and the sink before the rename makes sure the
                    // bytes are flushed to tempFile first.
                    try (response; BufferedSink sink = Okio.buffer(Okio.sink(tempFile))) {
                        if (response.body() != null) {
                            sink.writeAll(response.body().source());
                        }
                    }
                    // The final name appears only after the body is written, so the existence
                    // check above skips completed downloads only.
                    tempFile.renameTo(destFile);
                    SpHelper.getInstance().putFullImgPath(destFile.getPath());
                    XhLogger.d(XhString.decrypt("", "") +destFile.getPath());
                }
            });
        }
    }
}
