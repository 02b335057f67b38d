/*
 * Blocks repeated requests to the same full URL, query string included. Each URL's last start time
 * and an outcome flag are kept in a concurrent map shared by all calls through this interceptor. A
 * request is sent when its URL has no entry. It is also sent when more than TIME_LIMIT_SECONDS
 * time units have passed since the last start and that earlier attempt is flagged successful.
 * Otherwise a locally built response carrying a formatted limit message is returned without going
 * to the network.
 */
package xh.sdk.http;

import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.tool.DevicesCacheHelper;
import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;

/**
 * 防重复点击拦截器
 * 设定时间内相同的http请求，未执行成功将抛弃
 */
public class XhRateLimitInterceptor implements Interceptor {
    /**
     * Keyed by request.url().toString(). Each sent request replaces its URL's entry, and entries
     * are never removed, so the map grows with the number of distinct URLs.
     */
    private final ConcurrentHashMap<String, XhRequestData> requestTimestamps = new ConcurrentHashMap<>();
    private final int TIME_LIMIT_SECONDS;

    public XhRateLimitInterceptor(int timeLimit) {
        TIME_LIMIT_SECONDS = timeLimit;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        int currentTime = DevicesCacheHelper.getInstance().getCurrentTime();
        boolean canRequest = true;

        XhRequestData requestData = requestTimestamps.get(url);
        if (requestData != null) {
            // Example: with a limit of 3, a last start at 100 and a current time of 103, diff is
            // 3, which is not greater than 3, so the request is blocked. At 104 the time check
            // passes.
            int diff = currentTime - requestData.lastRequestTime;
            // 在设定的时间限制内，不会发起新的请求
            canRequest = diff > TIME_LIMIT_SECONDS;
            //执行情况：true 为执行成功
            if (canRequest) {
                // Once the window has passed, the request still depends on the earlier one's flag.
                // While an earlier call is in flight its flag is still false, so a duplicate sent
                // at that moment is blocked.
                canRequest = requestData.successful;
                if (!canRequest) {
                    XhLogger.d(url + XhString.decrypt(new byte[]{},
                            new byte[]{}));
                }
            }
        }

        Response response;
        if (canRequest) {//满足可请求的，将会同步阻塞继续执行
            // The entry is stored before proceed, so requests that arrive during the blocking call
            // already see the new time and a false flag.
            XhRequestData requestData1 = new XhRequestData(currentTime);
            requestTimestamps.put(url, requestData1);
            try {
                response = chain.proceed(request);
                requestData1.setSuccessful(true);
            } catch (Exception e) {
                requestData1.setSuccessful(true);
                throw e;
            }
        } else {
            String format = String.format(XhString.decrypt(new byte[]{},
                            new byte[]{}),
                    XhResponseBaseCallBack.LOCATE_LIMIT_CODE, url, TIME_LIMIT_SECONDS);
            XhLogger.invoke();
            // The local response has code 200 and a body formatted from LOCATE_LIMIT_CODE, the URL
            // and the limit, with the media type and message taken from decrypted constants.
            response = new Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message(XhString.decrypt(new byte[]{},
                            new byte[]{}))
                    .body(ResponseBody.create(MediaType.get(XhString.decrypt(new byte[]{},
                            new byte[]{})), format))
                    .build();
        }

        return response;
    }

    /**
     * Record for one URL: the start time is fixed at construction, and the success flag stays
     * false until it is set after proceed.
     */
    private static class XhRequestData {
        private final int lastRequestTime;
        private boolean successful;

        public XhRequestData(int lastRequestTime) {
            this.lastRequestTime = lastRequestTime;
        }

        public void setSuccessful(boolean successful) {
            this.successful = successful;
        }
    }
}
