/*
 * Drives the public XhCommon and XhAdCommon entry points on an activity from Stops.initSdk, with
 * no logged-in user. Results are observed three ways: SDK events caught by the anonymous receiver
 * into events, Robolectric's record of started activities, and Stops helpers wrapping calls
 * expected to halt. Many results arrive through the main looper, so tests idle it before
 * asserting.
 */
package xh.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xh.sdk.Stops;
import xh.sdk.base.tool.CommonUtils;
import xh.sdk.bean.response.XhOrderInfo;
import xh.sdk.common.base.AppGlobals;
import xh.sdk.common.base.bean.XhPayInfo;
import xh.sdk.common.base.bean.XhRoleInfo;
import xh.sdk.common.base.even.SDKEventReceiver;
import xh.sdk.common.base.even.Subscribe;
import xh.sdk.constanst.XhConstants;
import xh.sdk.tool.XhDataCacheHelper;
import xh.sdk.widget.roundview.ui.RoundView;

/**
 * Each job as a game calls it through XhCommon, after its init.
 */
@RunWith(RobolectricTestRunner.class)
public class XhCommonTest {

    /**
     * Records, in order, every subscribed SDK event the receiver sees; it starts empty in each
     * test because JUnit makes a fresh instance for each.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    /**
     * Kept in a field so it stays reachable for the whole test; SDKEventPublisherTest shows that a
     * receiver which is collected gets no more events.
     */
    private SDKEventReceiver receiver;

    @Before
    public void setUp() {
        activity = Stops.initSdk();
        // Each method is tied to an SDK event number by @Subscribe, and its parameters must fit
        // the published arguments for it to be called.
        receiver = new SDKEventReceiver() {
            @Subscribe(event = 9)
            public void onPayStart(Activity payActivity, String payPlatform) {
                events.add("pay start " + payPlatform);
            }

            @Subscribe(event = 10)
            public void onOrder(XhOrderInfo orderInfo) {
                events.add("order");
            }

            @Subscribe(event = 27)
            public void onFacebookShareCancel() {
                events.add("facebook share cancelled");
            }

            @Subscribe(event = 28)
            public void onGoogleScoreSuccess() {
                events.add("google score");
            }

            @Subscribe(event = 29)
            public void onGoogleScoreFail() {
                events.add("google score failed");
            }

            @Subscribe(event = 31)
            public void onBindEmailSuccess() {
                events.add("email bound");
            }

            @Subscribe(event = 32)
            public void onBindEmailFail() {
                events.add("email not bound");
            }
        };
    }

    /**
     * Runs the tasks due on the main looper, so that results the SDK posted there reach the
     * receiver before an assertion.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initHandsInTheApplicationThenStopsAtTheChannelFile() {
        assertSame(activity.getApplication(), AppGlobals.getApplication());
    }

    @Test
    public void loginStopsAtTheChannelFile() {
        Stops.atChannelFile(() -> XhCommon.getInstance().login(activity));
    }

    @Test
    public void reportEventStopsAtTheChannelFile() {
        Stops.atChannelFile(() -> XhCommon.getInstance().reportLogEvent(activity, "level_up", new HashMap<>()));
    }

    @Test
    public void payAnnouncesItsStartThenStopsWithoutLogin() {
        XhPayInfo payInfo = new XhPayInfo();
        payInfo.setGoodsId("xh_test");
        payInfo.setAmount("1");
        XhCommon.getInstance().pay(activity, payInfo);
        idle();
        // the platform's name is hidden; no order is asked for without a login
        assertEquals(List.of("pay start "), events);
    }

    @Test
    public void createAndUpgradeRoleAreKeptForLaterWithoutLogin() {
        XhRoleInfo create = new XhRoleInfo();
        create.setRoleId("001");
        create.setServerId("110");
        create.setDataType(1);
        // submitRole keeps the very object passed in, not a copy, in XhDataCacheHelper; a later
        // upgrade (data type 2) replaces the created role (data type 1).
        XhCommon.getInstance().submitRole(create);
        assertSame(create, XhDataCacheHelper.getInstance().getXhRoleInfo());

        XhRoleInfo upgrade = new XhRoleInfo();
        upgrade.setRoleId("001");
        upgrade.setServerId("110");
        upgrade.setDataType(2);
        upgrade.setRoleLevel(2);
        XhCommon.getInstance().submitRole(upgrade);
        assertSame(upgrade, XhDataCacheHelper.getInstance().getXhRoleInfo());
    }

    @Test
    public void logoutStopsAtTheChannelFile() {
        Stops.atChannelFile(() -> XhCommon.getInstance().logout(activity));
    }

    @Test
    public void exitStopsAtTheDialogLayout() {
        Stops.atDialogLayout(() -> XhCommon.getInstance().exit(activity));
    }

    @Test
    public void userCenterWithoutLoginGoesToLoginAndStopsAtTheChannelFile() {
        // Without a login, showUserCenterDialog falls through to login, which halts at the same
        // point that login alone does.
        Stops.atChannelFile(() -> XhCommon.getInstance().showUserCenterDialog(activity));
    }

    @Test
    public void shareToFacebookEndsCancelledAndToTwitterOpensTheLink() {
        XhCommon.getInstance().share(activity, "https://sample-game.example/share", XhConstants.SnsType.FACE_BOOK);
        // The Facebook share settles on the main looper as event 27, cancelled.
        idle();
        assertEquals(List.of("facebook share cancelled"), events);

        String tweet = "https://twitter.com/intent/tweet?url=https://twitter.com/sample_studio";
        XhCommon.getInstance().share(activity, tweet, XhConstants.SnsType.TWITTER);
        // The Twitter share instead starts an activity whose data Uri is the link itself, so the
        // next started Intent carries it.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(tweet), started.getData());
    }

    @Test
    public void googleRatingCompletesTheReviewFlow() {
        // A Google rating ends in event 28, success; the looper is idled twice before the event is
        // checked.
        XhCommon.getInstance().score(activity, XhConstants.SnsType.GOOGLE);
        idle();
        idle();
        assertEquals(List.of("google score"), events);
    }

    @Test
    public void bindEmailWithoutLoginAnswersNothing() {
        // Without a login, asking to bind an email produces neither event 31 nor event 32.
        XhCommon.getInstance().showBindEmail(activity, true);
        idle();
        assertTrue(events.isEmpty());
    }

    @Test
    public void rewardedAdStopsAtTheChannelFileWhenReportingTheClick() {
        // before the delayed init has set the platform there is no ad to load, show or report
        XhAdCommon.getInstance().loadRewardedAd(activity);
        XhAdCommon.getInstance().showRewardedAd(activity);

        XhAdCommon.getInstance().init(activity, XhConstants.XhAdPlatform.MAX, "reward_unit");
        // Moves the main looper's clock two seconds on, so the init's delayed work runs and the
        // platform is set before showRewardedAd.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Stops.atChannelFile(() -> XhAdCommon.getInstance().showRewardedAd(activity));
    }

    @Test
    public void floatingBallStopsAtTheDialogLayout() {
        Stops.atDialogLayout(() -> RoundView.getInstance().showRoundView(activity));
    }

    @Test
    public void theFloatingBallsImageIsNotSavedFromAnErrorAnswer() throws Exception {
        MockWebServer server = new MockWebServer();
        // A 404 answer with a body: the test checks that the download does not keep that body as
        // the image.
        server.enqueue(new MockResponse().setResponseCode(404).setBody("not found"));
        String url = server.url("/ball.png").toString();
        File dir = activity.getCacheDir();
        // The download is not finished when this returns, so the loop below waits, polling every
        // 25 ms up to 200 times (5 s), while any file named with the ball.png prefix remains.
        CommonUtils.okHttpDownloadFile(url, dir.getPath(), "ball.png");
        // the download writes into a file named after the image until it is done
        for (int i = 0; i < 200 && Arrays.stream(dir.list()).anyMatch(name -> name.startsWith("ball.png")); i++) {
            Thread.sleep(25);
        }
        server.shutdown();
        assertEquals(1, server.getRequestCount());
        // The saved image would be named by the URL's hash followed by ball.png; after the error
        // answer that file must not exist, and the server saw exactly one request.
        assertFalse(new File(dir, url.hashCode() + "ball.png").exists());
    }
}
