/*
 * Builds one Retrofit XhService on first use, with 15-second connect and read timeouts and three
 * interceptors, and delivers callbacks on the UI thread through ThreadManager.
 */
package xh.sdk.tool;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import xh.sdk.base.tool.CommonUtils;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.base.tool.ThreadManager;
import xh.sdk.http.XhCommonInterceptor;
import xh.sdk.http.XhRateLimitInterceptor;
import xh.sdk.http.XhRetryInterceptor;
import xh.sdk.http.XhService;

/**
 * 网络请求入口：公共参数与签名、防重复请求、失败重试，回调回到主线程
 */
public class XhRetrofitHelper {

    private final XhService mService;

    private static class InnerHolder {
        private static final XhRetrofitHelper sInstance = new XhRetrofitHelper();
    }

    public static XhRetrofitHelper getInstance() {
        return InnerHolder.sInstance;
    }

    private XhRetrofitHelper() {
        // Interceptors run in the order they are added, so the common interceptor is outermost and
        // retry is innermost. Retries therefore happen inside the rate limiter, and each retried
        // call already carries the common parameters.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(new XhCommonInterceptor())
                .addInterceptor(new XhRateLimitInterceptor(1))
                .addInterceptor(new XhRetryInterceptor(2, 1))
                .build();
        // The base URL is read once from DevicesCacheHelper when the singleton is built; later
        // changes there are not picked up.
        mService = new Retrofit.Builder()
                .baseUrl(DevicesCacheHelper.getInstance().hostUrl)
                .client(client)
                .callbackExecutor(ThreadManager.getInstance()::runOnUiThread)
                .addConverterFactory(GsonConverterFactory.create(CommonUtils.sGson))
                .build()
                .create(XhService.class);
    }

    public XhService service() {
        return mService;
    }
}
