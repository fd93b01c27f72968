/*
 * Reacts to licence-check outcomes. A valid outcome stores the event and, only when no dialog is
 * recorded as shown, shows a notice combining the app label and the formatted expiry date, marks
 * the app allowed and schedules the next check. Invalid shows the rate dialog with the upgrade
 * URL, unknown the update dialog, and broken and error the install dialog. Each of these non-valid
 * outcomes then resets the preferences and disallows the app. attach must be called first.
 */
package mobi.ralvoto.reminder.gamma;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import mobi.ralvoto.checker.DialogHelper;
import mobi.ralvoto.checker.MessageClickListener;
import mobi.ralvoto.checker.ResourceIds;
import mobi.ralvoto.checker.UrlClickListener;
import mobi.ralvoto.licence.LicenceHandler;
import mobi.ralvoto.util.ReminderEvent;
import mobi.ralvoto.util.ReminderPrefs;

public final class GammaSecondary implements LicenceHandler {
	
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
		// With a dialog already recorded as shown, a valid outcome only stores the event and
		// schedules nothing.
		if (!ReminderPrefs.isDialogShown()) {
			
			Context dialogCtx = context;
			Context resourceCtx = context;
			
			String template = ReminderPrefs.getResources(resourceCtx).getString(ResourceIds.expiryMessage);
			// There is no date cutoff test here: the date is always formatted, so getExpiryDate
			// must not return null or format throws.
			Date date = ReminderPrefs.getExpiryDate();
			// The pattern prints date and time with the default locale and time zone of the
			// device.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String content = String.format(template, ReminderPrefs.getAppLabel(resourceCtx), sdf.format(date));
			String title = ReminderPrefs.getResources(resourceCtx).getString(ResourceIds.expiryTitle);
			
			// Style 0 and no listener, so the notice offers only the confirm button text.
			DialogHelper.showDialog(dialogCtx, title, content, ResourceIds.confirmText, null, 0, null);
			ReminderPrefs.setAllowed(context, true);

			// Scheduling sits inside the guard, so it happens only together with the notice.
			ReminderPrefs.scheduleNextCheck(context);
		}
	}

	@Override
	public final void onInvalid(ReminderEvent event) {
		DialogHelper.showRateDialog(context,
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
