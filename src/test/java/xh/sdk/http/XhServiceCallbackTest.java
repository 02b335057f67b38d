/*
 * Feeds canned HTTP answers from a MockWebServer to XhService.loginGuest and records how an
 * XhResponseBaseCallBack subclass reacts: processData on success, onFail on an error code or a
 * missing body. Each call waits on a latch that the callback executor releases, then idles the
 * main looper so any toast from the callback is visible.
 */
package xh.sdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import xh.sdk.Stops;
import xh.sdk.base.bean.XhResponseBase;
import xh.sdk.base.bean.XhResponseBaseCallBack;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.bean.response.XhLoginInfo;

/**
 * The service's answers as XhResponseBaseCallBack reads them, over a local
 * server, through a client with the SDK's retry interceptor.
 */
@RunWith(RobolectricTestRunner.class)
public class XhServiceCallbackTest {

    private final MockWebServer server = new MockWebServer();
    private final List<String> outcome = new ArrayList<>();
    /**
     * Replaced for every call in loginGuest before the request is queued, since the executor
     * counts it down once per delivered callback.
     */
    private CountDownLatch done;
    private XhService service;

    @Before
    public void setUp() throws IOException {
        Stops.initSdk();
        server.start();
        // With these arguments at most three requests go out per call, as the retry tests below
        // count.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new XhRetryInterceptor(2, 0)).build();
        service = new Retrofit.Builder()
                .baseUrl(server.url("/"))
                .client(client)
                .callbackExecutor(runnable -> {
                    // Runs the callback on OkHttp's thread right away and only then releases the
                    // latch, so the waiting test sees the callback's effects.
                    runnable.run();
                    done.countDown();
                })
                .addConverterFactory(GsonConverterFactory.create(CommonUtils.sGson))
                .build()
                .create(XhService.class);
    }

    @After
    public void tearDown() throws IOException {
        server.shutdown();
    }

    private void answer(int httpCode, String body) {
        server.enqueue(new MockResponse().setResponseCode(httpCode).setBody(body));
    }

    private void loginGuest() throws InterruptedException {
        done = new CountDownLatch(1);
        Call<XhResponseBase<XhLoginInfo>> call = service.loginGuest();
        call.enqueue(new XhResponseBaseCallBack<XhLoginInfo>() {
            @Override
            protected void processData(XhLoginInfo data) {
                outcome.add("data " + data.getUserId());
            }

            @Override
            protected void onFail(XhResponseBase<XhLoginInfo> responseBase) {
                // Calling super.onFail keeps the base class's handling, which shows the server's
                // message as a toast in the error-code test.
                super.onFail(responseBase);
                outcome.add(responseBase == null ? "fail" : "fail " + responseBase.getCode());
            }
        });
        // Bounds the wait to ten seconds, so a lost answer fails the test instead of hanging it.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successGivesTheDataAndKnownCodesAreOnlyLogged() throws InterruptedException {
        // Three answers for three calls: code 0 reaches processData with user_id 7, while 1000 and
        // 41048 reach neither method and show no toast.
        answer(200, "{\"code\":0,\"message\":\"ok\",\"data\":{\"user_id\":\"7\",\"token\":\"t\"}}");
        answer(200, "{\"code\":1000,\"message\":\"too often\"}");
        answer(200, "{\"code\":41048,\"message\":\"role exists\"}");
        loginGuest();
        loginGuest();
        loginGuest();
        assertEquals(List.of("data 7"), outcome);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anErrorCodeFailsWithTheServersMessage() throws InterruptedException {
        // A code such as 40001 goes to onFail with the parsed body, and its message becomes the
        // toast.
        answer(200, "{\"code\":40001,\"message\":\"wrong password\"}");
        loginGuest();
        assertEquals(List.of("fail 40001"), outcome);
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedAnswerIsRetriedUntilOneSucceeds() throws InterruptedException {
        // Two server errors and then a success: the interceptor retries inside the one call, so
        // the callback sees only the third answer.
        answer(500, "busy");
        answer(503, "busy");
        answer(200, "{\"code\":0,\"data\":{\"user_id\":\"8\"}}");
        loginGuest();
        assertEquals(List.of("data 8"), outcome);
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void retriesThatAllFailEndWithoutABody() throws InterruptedException {
        answer(500, "busy");
        answer(500, "busy");
        answer(500, "busy");
        // Never requested: three failures use up the tries, so this success stays queued and
        // onFail gets null.
        answer(200, "{\"code\":0,\"data\":{\"user_id\":\"9\"}}");
        loginGuest();
        assertEquals(List.of("fail"), outcome);
        assertEquals(3, server.getRequestCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
