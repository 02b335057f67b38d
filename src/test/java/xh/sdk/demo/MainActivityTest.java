/*
 * Starts the demo's MainActivity under Robolectric and checks the state left when SDK init halts
 * during creation: the layout is inflated, but no button gets a click listener.
 */
package xh.sdk.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import xh.sdk.Stops;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startStopsAtTheChannelFileBeforeAnyButtonIsWired() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // setup drives the activity through create, start and resume; the halt comes from inside
        // that sequence.
        Stops.atChannelFile(controller::setup);

        MainActivity activity = controller.get();
        Button login = activity.findViewById(R.id.login_btn);
        assertEquals("Login", login.getText().toString());
        // init threw inside onCreate, so login, the event report and every other button stay unwired
        assertFalse(login.hasOnClickListeners());
        assertFalse(activity.findViewById(R.id.event_submit).hasOnClickListeners());
    }
}
