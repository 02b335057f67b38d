package xh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.res.Resources;

import org.junit.function.ThrowingRunnable;
import org.robolectric.Robolectric;

import xh.sdk.common.XhCommon;

/**
 * Where a job stops because a name is hidden in this copy.
 */
public final class Stops {

    private Stops() {
    }

    /**
     * A game's activity after the SDK's init, which hands the Application in
     * and then stops at the channel file.
     */
    public static Activity initSdk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        atChannelFile(() -> XhCommon.getInstance().init(activity));
        return activity;
    }

    /**
     * The channel file's asset name is hidden: DevicesCacheHelper throws its own
     * RuntimeException the first time, and its class stays unusable after that.
     */
    public static void atChannelFile(ThrowingRunnable job) {
        Throwable thrown = run(job);
        for (Throwable t = thrown; t != null; t = t.getCause()) {
            if (t instanceof ExceptionInInitializerError) {
                StackTraceElement top = t.getCause().getStackTrace()[0];
                assertEquals("xh.sdk.base.tool.DevicesCacheHelper", top.getClassName());
                assertEquals("readXhChannelData", top.getMethodName());
                return;
            }
            if (t instanceof NoClassDefFoundError && t.getMessage().contains("xh.sdk.base.tool.DevicesCacheHelper")) {
                return;
            }
        }
        throw new AssertionError("did not stop at the channel file", thrown);
    }

    /**
     * A dialog's layout name is hidden: there is no layout with id 0.
     */
    public static void atDialogLayout(ThrowingRunnable job) {
        Throwable thrown = run(job);
        assertTrue(String.valueOf(thrown), thrown instanceof Resources.NotFoundException);
        assertTrue(thrown.getMessage(), thrown.getMessage().contains("0x0"));
    }

    private static Throwable run(ThrowingRunnable job) {
        try {
            job.run();
        } catch (Throwable t) {
            return t;
        }
        fail("the job did not stop");
        return null;
    }
}
