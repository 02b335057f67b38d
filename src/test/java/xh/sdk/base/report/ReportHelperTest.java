/*
 * Exercises ReportHelper's dispatch of an event to its analytics channels, each test on an SDK set
 * up by Stops.initSdk. Channel output is read back from Robolectric's ShadowLog by tag, so each
 * assertion checks what a channel logged.
 */
package xh.sdk.base.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import xh.sdk.Stops;

@RunWith(RobolectricTestRunner.class)
public class ReportHelperTest {

    private Context context;

    @Before
    public void setUp() {
        context = Stops.initSdk();
    }

    @Test
    public void reportingToEveryChannelStopsAtAppsflyersChannelFile() {
        Map<String, Object> params = new HashMap<>();
        // Even though report does not finish here, the caller's map holds the event name
        // afterwards, so report writes "login" into the very map it is given.
        Stops.atChannelFile(() -> ReportHelper.getInstance().report(context, ReportHelper.EventName.LOGIN, params));
        assertEquals("login", params.get(ReportHelper.EVENT_NAME));
    }

    @Test
    public void aChannelGetsTheEventByNameWithItsOwnCopyOfTheParameters() {
        Map<String, Object> params = new HashMap<>();
        params.put(ReportHelper.EVENT_NAME, "purchase");
        params.put("user_id", "7");
        // Worked case: the map holds EVENT_NAME=purchase and user_id=7. The Firebase log line
        // names the event "purchase", keeps user_id=7 and drops the EVENT_NAME key, while the
        // caller's map still has both entries, so the channel strips the name from a copy.
        ReportHelper.getInstance().reportFirebase(context, params);

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        assertEquals(1, logs.size());
        String logged = logs.get(0).msg;
        assertTrue(logged, logged.startsWith("logEvent purchase "));
        assertTrue(logged, logged.contains("user_id=7") && !logged.contains(ReportHelper.EVENT_NAME));
        assertEquals(2, params.size());
    }

    @Test
    public void facebookAndAdjustSendNothingWithoutTheirSettings() {
        Map<String, Object> params = new HashMap<>();
        params.put(ReportHelper.EVENT_NAME, "checkout");
        // With no Facebook or Adjust settings in this setup, neither channel writes a log line
        // under its tag.
        ReportHelper.getInstance().reportFacebook(context, params);
        ReportHelper.getInstance().reportAdjust(context, params);
        assertTrue(ShadowLog.getLogsForTag("Facebook").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("Adjust").isEmpty());
    }
}
