/*
 * Handles licence-check results with Primary handlers chosen by event type, dispatching on the
 * event's status prefix. After parsing, or after a network error, the stored reminder state
 * decides the next step. State 2 sends 10005, optionally shows the expired dialog, saves the
 * version and clears the retry count. State 1 sends 10009 and shows the rate dialog. Only pro
 * users reach those steps, and the other network callbacks only log. attach must run first, since
 * every action uses appContext.
 */
package mobi.ralvoto.licence;

import android.content.Context;
import android.util.Log;

import mobi.ralvoto.checker.AppLifeCycleManager;
import mobi.ralvoto.checker.DialogHelper;
import mobi.ralvoto.checker.MessageClickListener;
import mobi.ralvoto.checker.UrlClickListener;
import mobi.ralvoto.reminder.alpha.AlphaPrimary;
import mobi.ralvoto.reminder.beta.BetaPrimary;
import mobi.ralvoto.reminder.delta.DeltaPrimary;
import mobi.ralvoto.reminder.gamma.GammaPrimary;
import mobi.ralvoto.util.ReminderEvent;
import mobi.ralvoto.util.ReminderPrefs;

public final class LicenceParser implements LicenceListener {
	private Context appContext = null;

	@Override
	public void attach(Context context) {
		appContext = context.getApplicationContext();

	}

	@Override
	public void onParserEnd() {
		Log.i("LicenceParser", "onParserEnd");

		// This path needs both pro status and enabled reminders; free users get nothing from it.
		if (ReminderPrefs.isPro(appContext) && ReminderPrefs.isReminderEnabled()) {// Pro

			if (!ReminderPrefs.hasUserChecked()) {
				return;
			}
			
			switch (ReminderPrefs.getReminderState()) {
			case 2:
				// The prefs check gates only the expired dialog. Code 10005, the saved version and
				// the cleared retry count happen either way.
				if(ReminderPrefs.shouldShowExpiredDialog(appContext)) {
					Log.i("LicenceParser", "onParserEnd ............................................... show expired dialog");
					DialogHelper.showUpgradeDialog(appContext, new MessageClickListener(appContext, 10000), 
							new UrlClickListener(appContext, ReminderPrefs.getStoreUrl(), false));
				}
				
				AppLifeCycleManager.getInstance(appContext).sendMessage(
						10005, 0, 0);
				ReminderPrefs.saveVersion(ReminderPrefs.getVersion());
				ReminderPrefs.clearRetryCount(appContext);
				break;
			// State 1 sends 10009, shows the rate dialog and then records it as shown.
			case 1:
				AppLifeCycleManager.getInstance(appContext).sendMessage(
						10009, 0, 0);

				DialogHelper.showRateDialog(appContext, new MessageClickListener(appContext, 10004),
						new UrlClickListener(appContext, ReminderPrefs.getStoreUrl(), true));
 
				ReminderPrefs.markRatePopupShown(appContext);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onNetworkErrorEnd() {
		Log.i("LicenceParser", "onNetworkErrorEnd");
		// Free users only get code 10005. Pro users go through the same state handling as
		// onParserEnd, without the reminder-enabled check.
		if (!ReminderPrefs.isPro(appContext)) {// Free
			Log.i("LicenceParser", " onNetworkErrorEnd call switch to free");
			AppLifeCycleManager.getInstance(appContext).sendMessage(
					10005, 0, 0);
			return;
		}

		if (!ReminderPrefs.hasUserChecked()) {
			return;
		}
		
		switch (ReminderPrefs.getReminderState()) {
		case 2:
			if(ReminderPrefs.shouldShowExpiredDialog(appContext)) {
				Log.i("LicenceParser", "onNetworkErrorEnd ............................................... show expired dialog");
				DialogHelper.showUpgradeDialog(appContext, new MessageClickListener(appContext, 10000), 
						new UrlClickListener(appContext, ReminderPrefs.getStoreUrl(), false));
			}
			
			AppLifeCycleManager.getInstance(appContext).sendMessage(
					10005, 0, 0);
			ReminderPrefs.saveVersion(ReminderPrefs.getVersion());
			ReminderPrefs.clearRetryCount(appContext);
			break;
		case 1:
			AppLifeCycleManager.getInstance(appContext).sendMessage(
					10009, 0, 0);

			DialogHelper.showRateDialog(appContext,
					new MessageClickListener(appContext,
							10004), new UrlClickListener(appContext, ReminderPrefs.getStoreUrl(),
									true));

			ReminderPrefs.markRatePopupShown(appContext);
			break;
		default:
			break;
		}

	}

	@Override
	public void onNetworkJsonError() {
		// This callback and the remaining network callbacks only log.
		Log.i("LicenceParser", "onNetworkJsonError");
	}

	@Override
	public void onNetworkInvalid() {
		Log.i("LicenceParser", "onNetworkInvalid");
	}

	@Override
	public void onNetworkOk() {
		Log.i("LicenceParser", "onNetworkOk");
	}

	@Override
	public void onNetworkTimeout() {
		Log.i("LicenceParser", "onNetworkTimeout");
	}

	@Override
	public void parseLicence(ReminderEvent reminderEvent) {
		Log.i("LicenceParser", "parserLicence");
		LicenceHandler ls = null;
		// Types 0 to 3 each pick a handler; any other type falls back to the handler for 0.
		switch (reminderEvent.type) {
		case 0:
			ls = new BetaPrimary();
			break;
		case 1:
			ls = new GammaPrimary();
			break;
		case 2:
			ls = new AlphaPrimary();
			break;
		case 3:
			ls = new DeltaPrimary();
			break;
		default:
			ls = new BetaPrimary();
		}

		ls.attach(appContext);
		// Status is matched by prefix, so "valid_until" still calls onValid. A status matching
		// none calls nothing.
		if (reminderEvent.status.startsWith("unknown")) {
			ls.onUnknown();
		} else if (reminderEvent.status.startsWith("valid")) {
			ls.onValid(reminderEvent);
		} else if (reminderEvent.status.startsWith("invalid")) {
			ls.onInvalid(reminderEvent);
		} else if (reminderEvent.status.startsWith("broken")) {
			ls.onBroken(reminderEvent);
		} else if (reminderEvent.status.startsWith("error")) {
			ls.onError(reminderEvent);
		}
	}
}
