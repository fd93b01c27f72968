package org.ralvoto.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.UpdateHost;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // UpdateHost.received is cleared so each test counts only its own posts.
        StubServer.start();
        UpdateHost.received.clear();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static boolean waitFor(Callable<Boolean> done, long millis) throws Exception {
        // Polls every 20 ms, idling the main looper each time so callbacks posted by background
        // work run. Gives false once millis have passed.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
        }
        return false;
    }

    /** Both uploads answered as UpdateMessageHandler logs them. */
    private static boolean uploaded() throws Exception {
        // One log line for dev info and one for app info. The double space in the pattern is part
        // of the logged text.
        return waitFor(() -> ShadowLog.getLogsForTag("UserUtils").stream().filter(
                l -> l.msg.matches("upload (dev|app)info  successful[13]")).count() == 2, 10000);
    }

    private TestActivity start() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Starting the activity is what uploads both.
        assertTrue(uploaded());
        return activity;
    }

    private AlertDialog check(View button) throws Exception {
        AlertDialog before = (AlertDialog) ShadowDialog.getLatestDialog();
        button.performClick();
        // A new dialog or any toast ends the wait. Its result is not checked, and after a timeout
        // the last dialog is returned.
        waitFor(() -> ShadowDialog.getLatestDialog() != before || ShadowToast.getTextOfLatestToast() != null, 10000);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void startUploadsUserDataOnceADay() throws Exception {
        start();
        String got = UpdateHost.received.toString();
        // The first post carries a 32-character clientID and the model. A later one carries the
        // shortcut data with the package name.
        assertTrue(got, got.matches("\\[data clientID=\\w{32}&.*model=.*, shortcut .*packName=org.ralvoto.notes7.*"));
        Robolectric.buildActivity(TestActivity.class).setup();
        // A second start on the same day sends nothing beyond the two posts, waited on for a
        // second.
        assertFalse(waitFor(() -> UpdateHost.received.size() > 2, 1000));
    }

    @Test
    public void checkShowsChangeNotesOrNoUpdateToast() throws Exception {
        View button = start().findViewById(R.id.btnCheckUpdate);
        AlertDialog dialog = check(button);
        assertEquals("Faster note list. Two new note colours.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The positive button opens the apk link offered by the stub host.
        check(button).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://files.example/apks/notes7-2.0.apk", shadowOf(app).getNextStartedActivity().getDataString());

        // Once the installed versionCode is 2, the same answer counts as no update and gives the
        // toast.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        check(button);
        assertEquals("No update available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateOpensTheAppsPage() throws Exception {
        start().findViewById(R.id.btnRate).performClick();
        assertEquals("market://details?id=org.ralvoto.notes7", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void checkForUpdatesUploadsAgainOnANewDay() throws Exception {
        Calendar day = Calendar.getInstance();
        // Midnight today: a last check 1 ms before it is yesterday's.
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        SharedPreferences prefs = app.getSharedPreferences("analytics", 0);
        prefs.edit().putLong("last_check_time", day.getTimeInMillis() - 1).commit();
        new UpdateChecker(app).checkForUpdates();
        assertTrue(uploaded());
        // The time kept is the start of the check's day, not its exact moment.
        assertEquals(day.getTimeInMillis(), prefs.getLong("last_check_time", 0));
    }
}
