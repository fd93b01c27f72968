/*
 * Reacts to licence-check results by reading ReminderPrefs, showing DialogHelper dialogs and
 * sending codes to AppLifeCycleManager. parseLicence picks a Secondary handler by event type and
 * calls one status method on it. onParserEnd then shows an upgrade, remind or rate dialog,
 * depending on the stored reminder state. Timeouts, JSON errors and invalid responses retry while
 * the stored retry count allows. Otherwise they show a dialog whose buttons send codes.
 */
package mobi.ralvoto.licence;

import android.content.Context;
import android.util.Log;

import mobi.ralvoto.checker.AppLifeCycleManager;
import mobi.ralvoto.checker.DialogHelper;
import mobi.ralvoto.checker.MessageClickListener;
import mobi.ralvoto.checker.UrlClickListener;
import mobi.ralvoto.reminder.alpha.AlphaSecondary;
import mobi.ralvoto.reminder.beta.BetaSecondary;
import mobi.ralvoto.reminder.delta.DeltaSecondary;
import mobi.ralvoto.reminder.gamma.GammaSecondary;
import mobi.ralvoto.util.ReminderEvent;
import mobi.ralvoto.util.ReminderPrefs;

public final class AltLicenceParser implements LicenceListener {
	/**
	 * This is set by attach and used by the callbacks, so attach must run before any of them.
	 */
	private Context appContext = null;

	@Override
	public void attach(Context context) {
		appContext = context.getApplicationContext();

	}

	@Override
	public void onParserEnd() {
		Log.i("LicenceParserP", "onParserEnd");
		if (ReminderPrefs.isReminderEnabled()) {

			if (!ReminderPrefs.hasUserChecked()) {
				return;
			}

			// Only states 2 and 1 act, and only when reminders are enabled and the user has
			// checked. State 2 shows the upgrade dialog for pro users and the remind dialog
			// otherwise.
			switch (ReminderPrefs.getReminderState()) {
			case 2:
				if (ReminderPrefs.isPro(appContext)) {
					Log.i("LicenceParser", "onParserEnd ............................................... show current expired dialog");
					DialogHelper.showUpgradeDialog(appContext, new MessageClickListener(appContext, 10000),
							new UrlClickListener(appContext, ReminderPrefs.getStoreUrl(), false));
				} else {
					Log.i("LicenceParser", "onParserEnd ............................................... show expired dialog");
					DialogHelper.showRemindDialog(appContext, new MessageClickListener(appContext, 10000),
							new UrlClickListener(appContext, ReminderPrefs.getStoreUrl(), false));
				}
				
				// After the dialog, the version is cached and saved, the retry count is cleared,
				// and code 10005 is sent to the lifecycle manager.
				ReminderPrefs.setCachedVersion(appContext, true);
				AppLifeCycleManager.getInstance(appContext).sendMessage(
						10005, 0, 0);
				ReminderPrefs.saveVersion(ReminderPrefs.getVersion());
				ReminderPrefs.clearRetryCount(appContext);
				break;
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
		Log.i("LicenceParserP", "onNetworkErrorEnd");
	}

	@Override
	public void onNetworkJsonError() {
		Log.i("LicenceParserP", "onNetworkJsonError");
		// JSON errors share the timeout path, which either retries or shows the normal dialog.
		onNetworkTimeout();
	}

	@Override
	public void onNetworkInvalid() {
		Log.i("LicenceParserP", "onNetworkInvalid");

        int retryCount = ReminderPrefs.getRetryCount();
        // While the stored retry count is above 0, the retry listener's click action runs directly
        // with no view and a retry is counted. At 0 or below, a dialog is shown instead.
        if (retryCount > 0) {
            Log.i("Network", "do retry : " + retryCount);
            
            //retry
            MessageClickListener l = new MessageClickListener(appContext, 10003);
            l.onClick(null);
            
            ReminderPrefs.countRetry();
        } else {
            Log.i("Network", "do popup : " + retryCount);
            
            // The first button sends 10000 for pro users and 10005 otherwise. The second button
            // sends the same 10003 code that a retry uses.
            int popupDialog = ReminderPrefs.isPro(appContext) ? 10000 : 10005;
            DialogHelper.showFreeDialog(appContext, new MessageClickListener(appContext, popupDialog), 
                    new MessageClickListener(appContext, 10003));
            
            ReminderPrefs.markRetryPopupShown();
        }
	}

	@Override
	public void onNetworkOk() {
		Log.i("LicenceParserP", "onNetworkOk");
	}

	@Override
	public void onNetworkTimeout() {
		Log.i("LicenceParserP", "onNetworkTimeout");

        int retryCount = ReminderPrefs.getRetryCount();
        if (retryCount > 0) {
            Log.i("Network", "do retry : " + retryCount);
            //retry
            MessageClickListener l = new MessageClickListener(appContext, 10003);
            l.onClick(null);
            
            ReminderPrefs.countRetry();
        } else {
            Log.i("Network", "do popup : " + retryCount);
            
            int popupDialog = ReminderPrefs.isPro(appContext) ? 10000 : 10005;
            DialogHelper.showNormalDialog(appContext, new MessageClickListener(appContext, popupDialog), 
                                    new MessageClickListener(appContext, 10003));
            
            ReminderPrefs.markRetryPopupShown();
        }
	}

	@Override
	public void parseLicence(ReminderEvent reminderEvent) {

		Log.i("LicenceParserP", "parserLicence");
		LicenceHandler ls = null;
		// Types 0 to 3 each pick a handler; any other type falls back to the handler for 0.
		switch (reminderEvent.type) {
		case 0:
			ls = new BetaSecondary();
			break;
		case 1:
			ls = new GammaSecondary();
			break;
		case 2:
			ls = new AlphaSecondary();
			break;
		case 3:
			ls = new DeltaSecondary();
			break;
		default:
			ls = new BetaSecondary();
		}

		ls.attach(appContext);
		// Status is matched by prefix. A status matching none of the five leaves the handler
		// attached but never calls it.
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
