/*
 * Receives licence results: attach supplies the context, then a parser calls at most one status
 * method, chosen by status prefix.
 */
package mobi.ralvoto.licence;

import android.content.Context;

import mobi.ralvoto.util.ReminderEvent;

public interface LicenceHandler {

	public void attach(Context context);
	public void onUnknown();
	public void onValid(ReminderEvent reminderEvent);
	public void onInvalid(ReminderEvent reminderEvent); 
	public void onBroken(ReminderEvent reminderEvent); 
	public void onError(ReminderEvent reminderEvent);
}
