/*
 * Reacts to licence-check outcomes. A valid outcome always shows a dialog built from the expired
 * title and message resources with the app label filled in, then stores the event and marks the
 * app allowed. It neither checks isDialogShown nor schedules anything, so every valid callback
 * shows the dialog again. Invalid shows the switch dialog, broken and error the install dialog,
 * unknown the update dialog. Each of these then resets the preferences and disallows the app.
 * attach must run first.
 */
package mobi.ralvoto.reminder.beta;

import android.content.Context;

import mobi.ralvoto.checker.DialogHelper;
import mobi.ralvoto.checker.MessageClickListener;
import mobi.ralvoto.checker.ResourceIds;
import mobi.ralvoto.checker.UrlClickListener;
import mobi.ralvoto.licence.LicenceHandler;
import mobi.ralvoto.util.ReminderEvent;
import mobi.ralvoto.util.ReminderPrefs;

public final class BetaSecondary implements LicenceHandler {
	
	private Context context = null;
	
	@Override
	public final void attach(Context context) {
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
		Context dialogCtx = context;
		Context prefsCtx = context;
		String template = ReminderPrefs.getResources(prefsCtx).getString(ResourceIds.expiredMessage);
		// Only the app label is supplied, so the template may use one placeholder; a second would
		// throw MissingFormatArgumentException.
		String content = String.format(template, ReminderPrefs.getAppLabel(context));
		String title = ReminderPrefs.getResources(prefsCtx).getString(ResourceIds.expiredTitle);
		
		// Style 0 and no click listener are passed, unlike the URL listeners used in the other
		// outcomes.
		DialogHelper.showDialog(dialogCtx, title, content, ResourceIds.confirmText, null, 0, null);
		// The event is stored only after the dialog call returns, so an exception while building
		// the dialog leaves the preferences unchanged.
		ReminderPrefs.setEvent(event);
		ReminderPrefs.setAllowed(context, true);
	}

	@Override
	public final void onInvalid(ReminderEvent event) {
		DialogHelper.showSwitchDialog(context,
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
