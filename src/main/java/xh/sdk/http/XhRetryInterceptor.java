/*
 * Resends a request whose response is not 2xx, waiting a fixed delay before each retry, for at
 * most MAX_RETRIES extra attempts. The first call always happens. The loop stops on the first
 * successful response, when retries run out, or when the sleeping thread is interrupted, and the
 * last response obtained is returned.
 */
package xh.sdk.http;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import xh.sdk.common.base.XhLogger;
import xh.sdk.constanst.XhString;

/**
 * 重试
 * 响应不成功时按设定间隔重试，最多设定次数
 */
public class XhRetryInterceptor implements Interceptor {


    private final int MAX_RETRIES;
    private final int LIMIT_MILLIS;


    public XhRetryInterceptor(int maxRetries, int limitTime) {
        MAX_RETRIES = maxRetries;
        // The delay is given in seconds and stored as milliseconds, so 2 becomes 2000.
        LIMIT_MILLIS = limitTime * 1000;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        int count = 0;
        // With MAX_RETRIES of 2 and every response failing, proceed runs three times in total.
        while (!response.isSuccessful() && count < MAX_RETRIES) {
            count++;
            XhLogger.d(LIMIT_MILLIS + XhString.decrypt(new byte[]{},
                    new byte[]{}) + count);
            try {
                Thread.sleep(LIMIT_MILLIS);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and the current failed response is returned to
                // the caller without being closed.
                Thread.currentThread().interrupt();
                break;
            }
            // Each discarded response is closed before the next proceed, which releases its
            // connection.
            response.close();
            response = chain.proceed(request);
            if (response.isSuccessful()) {
                break;
            }
        }
        return response;
    }
}
