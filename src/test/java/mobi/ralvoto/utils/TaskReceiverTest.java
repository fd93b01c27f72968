/*
 * Drives the licence check chain. A broadcast to TaskReceiver starts TaskService, whose
 * onHandleIntent runService calls directly on the test thread before idling the looper. The result
 * is shown by TaskUI, and shown returns its dialog's title; LicenceListenerTest uses it too. The
 * first check shows the switch dialog, disables reminders and sets an alarm about an hour later
 * back to TaskReceiver. A second broadcast right after makes no new check, while a start with
 * start_by_manual checks anyway.
 */
package mobi.ralvoto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.notes7.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import mobi.ralvoto.util.ReminderPrefs;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TaskReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the started TaskService's work, as its worker thread does; gives the last check's time. */
    private long runService() {
        // Idling first lets the broadcast reach the receiver, which starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(TaskService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();
        // The last check's time in millis; an unchanged value between runs means no new check was
        // made.
        return ReminderPrefs.getLastAlarmDate().getTime();
    }

    /** Builds the started TaskUI, which shows the queued dialog; gives its title. */
    public static CharSequence shown(Application app) {
        Robolectric.buildActivity(TaskUI.class, shadowOf(app).getNextStartedActivity()).setup();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText();
    }

    @Test
    public void broadcastShowsTheRefusalSetsTheShortAlarmAndChecksOnceADay() throws Exception {
        StubServer.start();
        try {
            app.sendBroadcast(new Intent(app, TaskReceiver.class));
            long checked = runService();
            assertEquals(app.getString(R.string.licence_switch_title), shown(app));
            assertFalse(ReminderPrefs.isEnabled(app));
            ScheduledAlarm next = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                    .peekNextScheduledAlarm();
            // 5000 ms allows for the time between the check and the scheduling.
            assertEquals(AlarmManager.INTERVAL_HOUR, next.getTriggerAtMs() - checked, 5000);
            assertEquals(TaskReceiver.class.getName(),
                    shadowOf(next.operation).getSavedIntent().getComponent().getClassName());

            app.sendBroadcast(new Intent(app, TaskReceiver.class));
            assertEquals(checked, runService());
            assertNull(shadowOf(app).getNextStartedActivity());

            app.startService(new Intent(app, TaskService.class).putExtra("start_by_manual", true));
            assertNotEquals(checked, runService());
            assertEquals(app.getString(R.string.licence_switch_title), shown(app));
        } finally {
            StubServer.stop();
        }
    }
}
