/*
 * Handles licence-check outcomes in the same pattern as DeltaPrimary. The valid handler is empty,
 * so the preferences keep whatever event they held before. Every other outcome shows one dialog,
 * either update for unknown, switch carrying the upgrade URL for invalid, or install carrying the
 * install URL for broken and error. It then resets the stored preferences and disallows the app.
 * attach must be called before any callback so the application context is set.
 */
package mobi.ralvoto.reminder.delta;

import android.content.Context;

import mobi.ralvoto.checker.DialogHelper;
import mobi.ralvoto.checker.MessageClickListener;
import mobi.ralvoto.checker.UrlClickListener;
import mobi.ralvoto.licence.LicenceHandler;
import mobi.ralvoto.util.ReminderEvent;
import mobi.ralvoto.util.ReminderPrefs;

public final class DeltaSecondary implements LicenceHandler {
	
	private Context context = null;
	
	@Override
	public final void attach(Context context) {
		// Application context only, so no Activity is retained by this handler.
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

	/**
	 * No state is touched on a valid result, so any earlier event and allowed flag stay as they
	 * were.
	 */
	@Override
	public final void onValid(ReminderEvent event) {
	}

	@Override
	public final void onInvalid(ReminderEvent event) {
		DialogHelper.showSwitchDialog(
				context, 
				new MessageClickListener(context, 10004),
				new UrlClickListener(context, event.upgradeUrl, true));
		ReminderPrefs.reset();
		ReminderPrefs.setAllowed(context, false);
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
