/*
 * Checks that querying the pay history does nothing before init and, after init, clears a waiting
 * order kept in XhPaySpHelper when the history shows nothing paid.
 */
package xh.sdk.third.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import xh.sdk.Stops;
import xh.sdk.tool.XhPaySpHelper;

@RunWith(RobolectricTestRunner.class)
public class XhCommonPayHelperTest {

    @Test
    public void payHistoryWithNothingPaidClearsTheWaitingOrders() {
        Activity activity = Stops.initSdk();
        XhPaySpHelper.getInstance().putStringValue("7xh_test", "order-1");

        XhCommonPayHelper.getInstance().queryHistory(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("before billing starts nothing is asked", "order-1",
                XhPaySpHelper.getInstance().getStringValue("7xh_test"));

        // init starts billing, whose results land on the main looper, hence the idle before
        // querying again.
        XhCommonPayHelper.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        XhCommonPayHelper.getInstance().queryHistory(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // With nothing in the history, reading the key now gives an empty string instead of
        // order-1.
        assertEquals("", XhPaySpHelper.getInstance().getStringValue("7xh_test"));
    }
}
