/*
 * Tests LicenceListener objects made by ReminderPrefs.createListener. With true, network errors
 * restart the service with start_by_manual set while retries remain: the count goes 1, then 0. A
 * timeout after that starts no service, shows the normal licence dialog through
 * TaskReceiverTest.shown, and resets the count to 2. The second test sends message 10006 to
 * AppLifeCycleManager, then makes a listener with false. Its first onNetworkErrorEnd shows the
 * upgrade dialog and clears isPro, and a second call starts no activity.
 */
package mobi.ralvoto.licence;

import static mobi.ralvoto.utils.TaskReceiverTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.notes7.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mobi.ralvoto.checker.AppLifeCycleManager;
import mobi.ralvoto.util.ReminderPrefs;

@RunWith(RobolectricTestRunner.class)
public class LicenceListenerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void checkByHandRetriesANetworkErrorWhileRetriesAreLeftThenAsks() {
        LicenceListener listener = ReminderPrefs.createListener(app, true);
        // Each network error uses one retry, leaving 1 after the first and 0 after the second.
        for (int left = 1; left >= 0; left--) {
            listener.onNetworkJsonError();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("start_by_manual", false));
            assertEquals(left, ReminderPrefs.getRetryCount());
        }
        listener.onNetworkTimeout();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(app.getString(R.string.licence_normal_title), shown(app));
        // Giving up resets the count to 2.
        assertEquals(2, ReminderPrefs.getRetryCount());
    }

    @Test
    public void scheduledCheckThatFailsShowsAProTheExpiryAndSwitchesToFree() {
        ReminderPrefs.createListener(app, true);
        AppLifeCycleManager.getInstance(app).sendMessage(10006, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        LicenceListener listener = ReminderPrefs.createListener(app, false);
        listener.onNetworkErrorEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.licence_upgrade_title), shown(app));
        assertFalse(ReminderPrefs.isPro(app));
        // A repeated call opens nothing, so the dialog shows only once.
        listener.onNetworkErrorEnd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
