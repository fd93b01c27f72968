/*
 * Reacts to licence-check outcomes with dialogs, lifecycle messages and reminder-preference
 * updates. A valid outcome with no dialog shown yet builds a notice from string resources and the
 * stored expiry date, shows it with a button that opens the update URL, marks the app allowed and
 * schedules the next reminder. An invalid outcome shows either the upgrade or the remind dialog
 * depending on isEnabled, then records the reminder, stores the event, allows the app and
 * schedules again. Unknown, broken and error outcomes show a dialog, reset the preferences and
 * disallow the app. attach must be called before any callback.
 */
package mobi.ralvoto.reminder.alpha;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ralvoto.checker.AppLifeCycleManager;
import mobi.ralvoto.checker.DialogHelper;
import mobi.ralvoto.checker.MessageClickListener;
import mobi.ralvoto.checker.ResourceIds;
import mobi.ralvoto.checker.UrlClickListener;
import mobi.ralvoto.licence.LicenceHandler;
import mobi.ralvoto.util.ReminderEvent;
import mobi.ralvoto.util.ReminderPrefs;

public final class AlphaSecondary implements LicenceHandler {
	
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

		ReminderPrefs.setEvent(event);
		if (!ReminderPrefs.isDialogShown()) {
			AppLifeCycleManager.getInstance(context).sendMessage(10006, 0, 0);
			// Both aliases refer to the same application context; the two names only mark which
			// role each later argument plays.
			Context dialogCtx = context;
			Context resourceCtx = context;
			String url = ReminderPrefs.getUpdateUrl();
			UrlClickListener urlClickListener = new UrlClickListener(dialogCtx, url, false);
			String title;
			String content;
			int dialogStyle = 0;
			// getExpiryDate must return a non-null Date here, or the before() call below throws a
			// NullPointerException.
			Date date = ReminderPrefs.getExpiryDate();
			// 1900 + 213 = 2113-01-01
			if (date.before(new Date(213, 0, 1))) {
				// Dates before the cutoff get the expiry message with the formatted date and the
				// alert style; later dates get the expired message with no date and style 0.
				String template = ReminderPrefs.getResources(resourceCtx).getString(ResourceIds.expiryMessage);
				// SimpleDateFormat uses the device's default locale and time zone, so the time
				// shown follows the device settings.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// The template's first placeholder receives the app label and the second the
				// formatted date; a template needing more arguments would throw
				// MissingFormatArgumentException.
				content = String.format(template, ReminderPrefs.getAppLabel(resourceCtx), sdf.format(date));
				title = ReminderPrefs.getResources(resourceCtx).getString(ResourceIds.expiryTitle);
				dialogStyle = ResourceIds.alertStyle;
				
			} else {
				
				String template = ReminderPrefs.getResources(resourceCtx).getString(ResourceIds.expiredMessage);
				content = String.format(template, ReminderPrefs.getAppLabel(resourceCtx));
				title = ReminderPrefs.getResources(resourceCtx).getString(ResourceIds.expiredTitle);
			}
			
			// Both branches end in this single call, so only the title, content and style differ
			// between them.
			DialogHelper.showDialog(resourceCtx, title, content, ResourceIds.confirmText, null, dialogStyle, urlClickListener);
			ReminderPrefs.setAllowed(context, true);

			ReminderPrefs.scheduleNextReminder(context);
		}
	}

	@Override
	public final void onInvalid(ReminderEvent event) {
		// Unlike the enabled-only path in AlphaPrimary, message 10005 is posted whether or not
		// reminders are enabled.
		AppLifeCycleManager.getInstance(context).sendMessage(10005, 0, 0);
		if (ReminderPrefs.isEnabled(context)) {
			DialogHelper.showUpgradeDialog(
					context,
					new MessageClickListener(context, 10000),
					new UrlClickListener(context, event.upgradeUrl, false));
		} else {
			DialogHelper.showRemindDialog(
					context,
					new MessageClickListener(context, 10000),
					new UrlClickListener(context, event.upgradeUrl, false));	
		}
		// These four steps follow either dialog, so an invalid outcome here leaves the app allowed
		// and a reminder scheduled.
		ReminderPrefs.markReminded(context);
		ReminderPrefs.setEvent(event);
		ReminderPrefs.setAllowed(context, true);
		ReminderPrefs.scheduleNextReminder(context);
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
