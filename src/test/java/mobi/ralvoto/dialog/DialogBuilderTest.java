/*
 * Builds a CommonDialog through DialogBuilder on a Robolectric activity and checks its views, its
 * listeners and when it dismisses. show sets a message and two buttons, optionally with listeners
 * that record "yes" or "no" into clicks. It then idles the main looper so the shown dialog's views
 * exist before they are looked up. The buttons are found by the ids 4097 and 4099, and the title
 * by its resource id.
 */
package mobi.ralvoto.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.notes7.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogBuilderTest {
	private final List<String> clicks = new ArrayList<>();

	private CommonDialog show(String message, String yes, String no, boolean listen) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CommonDialog dialog = new DialogBuilder(activity).setMessage(message)
				.setPositiveButton(yes, listen ? v -> clicks.add("yes") : null)
				.setNeutralButton(no, listen ? v -> clicks.add("no") : null).show();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private static String text(CommonDialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void back(CommonDialog dialog) {
		// Down then up, as a real key press arrives.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void showsMessageAndButtonsAndClickRunsItsListenerAndDismisses() {
		CommonDialog dialog = show("Licence expired", "Renew", "Later", true);
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
		assertEquals("Licence expired", text(dialog, R.id.dialog_message));
		assertEquals("Renew", text(dialog, 4097));
		assertEquals("Later", text(dialog, 4099));
		// The neutral button runs only its own listener and then dismisses the dialog.
		dialog.findViewById(4099).performClick();
		assertEquals(List.of("no"), clicks);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void emptyTitleHidesTitleDefaultButtonsDismissAndDisabledCancelSurvivesBack() {
		// Null texts and no listeners: the dialog falls back to "OK" and "Cancel", and a click
		// still dismisses it.
		CommonDialog dialog = show("", null, null, false);
		assertEquals(View.GONE, dialog.findViewById(R.id.dialog_title).getVisibility());
		assertEquals("OK", text(dialog, 4097));
		assertEquals("Cancel", text(dialog, 4099));
		dialog.findViewById(4097).performClick();
		assertFalse(dialog.isShowing());

		DialogBuilder builder = new DialogBuilder(Robolectric.buildActivity(Activity.class).setup().get());
		// Set cancelable on the params first, so the dialog still showing after back can come only
		// from disableCancel.
		builder.getParams().cancelable = true;
		CommonDialog blocked = builder.show();
		blocked.disableCancel();
		back(blocked);
		blocked.onBackPressed(); // as the window's back callback does
		assertTrue(blocked.isShowing());
	}
}
