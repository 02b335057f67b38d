/*
 * Adds a shared set of public parameters, a timestamp, a random nonce and a signature to outgoing
 * OkHttp form requests, then hands each request on down the chain. If the body's content type
 * matches a configured type and subtype and the body is a FormBody, its fields are merged with the
 * public parameters. An empty body of any other type is replaced by a form holding only those
 * parameters. In debug mode, any request whose method differs from a configured name becomes a GET
 * with its parameters moved into the query string. The public parameter map is built once and
 * shared across calls, so it is only updated inside a synchronized method.
 */
package xh.sdk.http;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import xh.sdk.base.bean.XhRequestBase;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;

/**
 * 通用拦截器
 * 用于 添加 公有参数，签名，调试时转化为GET请求
 */
public class XhCommonInterceptor implements Interceptor {

    /**
     * Public parameters taken from the field values of a default XhRequestBase. It is built once
     * per interceptor and later extended with the oaId entry inside addParameters.
     */
    private final Map<String, String> mPublicParams;

    public XhCommonInterceptor() {
        // Serializing an XhRequestBase with Gson and reading it back as a string map turns its
        // serialized fields into key/value pairs, so each field of that bean becomes a public
        // parameter.
        String commonJson = CommonUtils.sGson.toJson(new XhRequestBase());
        mPublicParams = CommonUtils.sGson.fromJson(commonJson, new TypeToken<Map<String, String>>() {
        }.getType());
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        XhLogger.invoke();
        Request request = chain.request();
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            XhLogger.invoke();
            MediaType contentType = requestBody.contentType();
            // Both parts of the content type are compared exactly, case included, against
            // decrypted constants. A null content type skips this branch and falls through to the
            // empty-body check.
            if (contentType != null && contentType.type().equals(
                    XhString.decrypt(new byte[]{},
                            new byte[]{}))
                    && contentType.subtype().equals(
                    XhString.decrypt(new byte[]{},
                            new byte[]{}))) {
                XhLogger.invoke();
                // A body with a matching content type that is not a FormBody is passed on
                // unchanged.
                if (requestBody instanceof FormBody) {
                    XhLogger.invoke();
                    FormBody oldBody = (FormBody) requestBody;
                    Map<String, String> paramsMap = getParamsMap(oldBody);
                    // Public parameters overwrite form fields of the same name, because
                    // addParameters calls putAll over the copied fields.
                    addParameters(paramsMap);
                    FormBody.Builder builder = new FormBody.Builder();
                    Set<String> sets = paramsMap.keySet();
                    for (String key : sets) {
                        String value = paramsMap.get(key);
                        // Null or empty values are left out of the rebuilt body. The signature was
                        // already computed in addParameters, before this filtering.
                        if (!TextUtils.isEmpty(value)) {
                            builder.add(key, value);
                        }
                    }
                    FormBody newFormBody = builder.build();
                    // The original method is kept and only the body is replaced. The new FormBody
                    // supplies its own form content type.
                    request = request.newBuilder().method(request.method(), newFormBody).build();
                }
            } else if (requestBody.contentLength() == 0) {
                Map<String, String> paramsMap = new HashMap<>();
                addParameters(paramsMap);
                FormBody.Builder builder = new FormBody.Builder();
                Set<String> sets = paramsMap.keySet();
                for (String key : sets) {
                    String value = paramsMap.get(key);
                    if (!TextUtils.isEmpty(value)) {
                        builder.add(key, value);
                    }
                }
                FormBody newFormBody = builder.build();
                request = request.newBuilder().method(request.method(), newFormBody).build();
            }


        }

        // This runs after the body rewrite, so in debug mode the query string receives the public
        // parameters, timestamp, nonce and signature added above.
        if (XhLogger.isDebug() && !XhString.decrypt(new byte[]{},
                new byte[]{})
                .equalsIgnoreCase(request.method())) {
            XhLogger.invoke();
            RequestBody body = request.body();
            request = translateGetRequest(request, body);
        }
        XhLogger.invoke();
        return chain.proceed(request);
    }

    /**
     * Copies form fields into a map by index. A repeated field name keeps only its last value, and
     * a null body gives an empty map.
     */
    private Map<String, String> getParamsMap(FormBody oldBody) {
        Map<String, String> paramsMap = new HashMap<>();
        if (oldBody != null) {
            for (int i = 0; i < oldBody.size(); i++) {
                paramsMap.put(oldBody.name(i), oldBody.value(i));
            }
        }
        return paramsMap;
    }

    /**
     * Builds a copy of the request that keeps its method but uses a new XhRequestBase, which is a
     * RequestBody, as the body.
     */
    private Request createPost(Request request) {
        XhLogger.invoke();
        RequestBody bodyNew = new XhRequestBase();
        Request.Builder newBuilder = request.newBuilder().method(request.method(), bodyNew);
        return newBuilder.build();
    }

    /**
     * Collects parameters from a FormBody, or otherwise by parsing the body's toString() as a JSON
     * string map. It appends each non-empty one to the URL as a query parameter.
     */
    private Request translateGetRequest(Request request, RequestBody body) {
        XhLogger.invoke();
        Map<String, String> paramMap;
        if (body instanceof FormBody) {
            XhLogger.invoke();
            FormBody formBody = (FormBody) body;
            paramMap = getParamsMap(formBody);
        } else {
            XhLogger.invoke();
            String result = body.toString();
            paramMap = CommonUtils.sGson.fromJson(result, new TypeToken<Map<String, String>>() {
            }.getType());
        }

        HttpUrl.Builder builder = request.url().newBuilder();
        for (String key : paramMap.keySet()) {
            String value = paramMap.get(key);
            if (!TextUtils.isEmpty(value)) {
                builder.addQueryParameter(key, value);
            }
        }
        // A signature from CommonUtils.genSign over the collected map is appended only when the
        // map lacks this key, so an already signed map is not signed a second time.
        if (!paramMap.containsKey(XhString.decrypt(new byte[]{},
                new byte[]{}))) {//増加签名
            String sign = CommonUtils.genSign(paramMap);
            builder.addQueryParameter(XhString.decrypt(new byte[]{},
                    new byte[]{}), sign);
        }
        HttpUrl httpUrl = builder.build();
        // get() drops the body and switches the method, so the parameters now travel only in the
        // URL.
        return request.newBuilder().url(httpUrl).get().build();
    }

    /**
     * 增加公有参数及签名
     */
    private synchronized void addParameters(Map<String, String> paramsMap) {

        //增加oaid
        if (TextUtils.isEmpty(mPublicParams.get(XhString.decrypt(new byte[]{},
                new byte[]{})))) {
            // The oaId is filled in lazily by the first call that finds the entry empty, so a
            // value that appears later in DevicesCacheHelper is still picked up. Once set, it
            // stays for the life of the interceptor. The method is synchronized because this plain
            // map is changed here while requests may run on several threads.
            mPublicParams.put(XhString.decrypt(new byte[]{},
                    new byte[]{}),
                    DevicesCacheHelper.getInstance().oaId);
        }
        //加入公有参数
        paramsMap.putAll(mPublicParams);

        // The timestamp and nonce are put after putAll, so they override any public parameter with
        // the same name. Because they change on every call, each signature is computed over
        // different input.
        paramsMap.put(XhString.decrypt(new byte[]{},
                new byte[]{}),
                DevicesCacheHelper.getInstance().getCurrentTime() + "");
        // The nonce is a random UUID string with every occurrence of the decrypted substring
        // removed.
        String uuidStr = UUID.randomUUID().toString().replace(XhString.decrypt(new byte[]{},
                new byte[]{}), "");
        paramsMap.put(XhString.decrypt(new byte[]{},
                new byte[]{}),
                uuidStr);

        //增加签名
        String sign = CommonUtils.genSign(paramsMap);
        // Signing comes last and covers every entry added so far, so the signature is not part of
        // its own input. Anything put into paramsMap after this line would not be covered.
        paramsMap.put(XhString.decrypt(new byte[]{},
                new byte[]{}), sign);
    }
}
