package mobi.ralvoto.utils;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.notes7.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import mobi.ralvoto.checker.DialogHelper;
import mobi.ralvoto.checker.ResourceIds;

@RunWith(RobolectricTestRunner.class)
public class TaskUITest {
    /**
     * Ids of the dialog's buttons, as findViewById takes them.
     */
    private static final int POSITIVE = 4097, SECOND = 4099;
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> ran = new ArrayList<>();

    private View.OnClickListener action(String name) {
        return v -> ran.add(name);
    }

    /** Builds the TaskUI that was started last and checks the texts of its dialog. */
    private ActivityController<TaskUI> next(String... texts) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(TaskUI.class.getName(), intent.getComponent().getClassName());
        ActivityController<TaskUI> ui = Robolectric.buildActivity(TaskUI.class, intent).setup();
        // Idle so that the queued dialog gets shown.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> shown = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), shown);
        // containsAll lets the dialog show more texts than those listed. Only visible views are
        // collected.
        assertTrue(shown.toString(), shown.containsAll(asList(texts)));
        return ui;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view and everything under it are skipped, so texts of gone buttons don't count.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Presses the button; its action runs once TaskUI has gone. */
    private void press(ActivityController<TaskUI> ui, int button) {
        int before = ran.size();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The press finishes TaskUI but must not have run the action yet. The caller checks ran
        // after destroy.
        assertTrue(ui.get().isFinishing());
        assertEquals(before, ran.size());
        ui.pause().stop().destroy();
    }

    @Test
    public void queuedDialogsShowInTurnAndRunThePressedAction() {
        // Two dialogs queued at once. Only the first is shown, and the second's TaskUI starts once
        // the first is pressed.
        DialogHelper.showRateDialog(app, action("later"), action("rate"));
        DialogHelper.showUpdateDialog(app, action("close"), action("retry"));

        press(next(app.getString(R.string.licence_rate_title), app.getString(R.string.licence_rate_message),
                "Later", "Rate"), POSITIVE);
        assertEquals(asList("later"), ran);
        press(next(app.getString(R.string.licence_update_title), app.getString(R.string.licence_update_message),
                "Close", "Retry"), SECOND);
        assertEquals(asList("later", "retry"), ran);
        // Both dialogs are used up, so nothing more is queued.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void dialogLeftWithoutPressIsShownAgainAndAPressedOneIsNot() {
        DialogHelper.showDialog(app, "Expired", "It has run out", ResourceIds.confirmText, null,
                ResourceIds.alertStyle, action("ok"));
        // Left without a press: the action does not run and the same dialog is started again.
        next("Expired", "It has run out", "OK").pause().stop().destroy();
        assertTrue(ran.isEmpty());
        press(next("Expired", "It has run out", "OK"), POSITIVE);
        assertEquals(asList("ok"), ran);
        assertNull(shadowOf(app).getNextStartedActivity());

        // Empty message, no second text, style 0 and a null action. Pressing still finishes TaskUI
        // with nothing to run and nothing queued.
        DialogHelper.showDialog(app, "No action", "", ResourceIds.confirmText, null, 0, null);
        press(next("No action"), POSITIVE);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
