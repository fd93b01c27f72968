/*
 * Reacts to each licence-check outcome by showing a dialog, posting numeric messages to the app
 * lifecycle manager and updating the shared reminder preferences. attach must run before any
 * callback, because every callback reads the application context it stores. The unknown, broken
 * and error outcomes each show a dialog, then reset the preferences and mark the app as not
 * allowed. The valid and invalid outcomes instead store the event and, while reminders are
 * enabled, schedule the next reminder.
 */
package mobi.ralvoto.reminder.alpha;

import android.content.Context;

import mobi.ralvoto.checker.AppLifeCycleManager;
import mobi.ralvoto.checker.DialogHelper;
import mobi.ralvoto.checker.MessageClickListener;
import mobi.ralvoto.checker.UrlClickListener;
import mobi.ralvoto.licence.LicenceHandler;
import mobi.ralvoto.util.ReminderEvent;
import mobi.ralvoto.util.ReminderPrefs;

public final class AlphaPrimary implements LicenceHandler {
	
	private Context context = null;
	
	@Override
	public final void attach(Context context) {
		// Keeps the application context rather than the caller's, so a long-lived handler does not
		// hold an Activity alive.
		this.context = context.getApplicationContext();
	}

	@Override
	public final void onUnknown() {
		DialogHelper.showUpdateDialog(this.context,
				new MessageClickListener(this.context, 10004),
				new MessageClickListener(this.context, 10003));
		
		ReminderPrefs.reset();
		ReminderPrefs.setAllowed(context, false);
	}

	@Override
	public final void onValid(ReminderEvent event) {

		ReminderPrefs.setEvent(event);
		// Message 10006 is posted only while no dialog is recorded as shown; the scheduling below
		// runs regardless of that flag.
		if (!ReminderPrefs.isDialogShown()) {
			AppLifeCycleManager.getInstance(context)
					.sendMessage(10006, 0, 0);
		}
		if (ReminderPrefs.isEnabled(context)) {
			ReminderPrefs.scheduleNextReminder(context);
		}

	}

	@Override
	public final void onInvalid(ReminderEvent event) {
		ReminderPrefs.setEvent(event);
		if (ReminderPrefs.isEnabled(context)) {
			AppLifeCycleManager.getInstance(context)
					.sendMessage(10005, 0, 0);
			// The upgrade dialog and markReminded happen together only when shouldRemind is true,
			// while scheduleNextReminder below runs on every enabled call.
			if (ReminderPrefs.shouldRemind(context)) {
				DialogHelper.showUpgradeDialog(
						context,
						new MessageClickListener(context, 10000),
						new UrlClickListener(context, event.upgradeUrl, false));
				ReminderPrefs.markReminded(context);
			}
			ReminderPrefs.scheduleNextReminder(context);
		} else {
			AppLifeCycleManager.getInstance(context)
					.sendMessage(10009, 0, 0);
		}
	}

	@Override
	public final void onBroken(ReminderEvent event) {
		DialogHelper.showInstallDialog(context,
				new MessageClickListener(context, 10004),
				new UrlClickListener(context, event.installUrl, true));
		ReminderPrefs.reset();
		ReminderPrefs.setAllowed(context, false);
	}

	@Override
	public final void onError(ReminderEvent event) {
		DialogHelper.showInstallDialog(context,
				new MessageClickListener(context, 10004),
				new UrlClickListener(context, event.installUrl, true));
		ReminderPrefs.reset();
		ReminderPrefs.setAllowed(context, false);
	}
	
}
