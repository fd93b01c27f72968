/*
 * Receives licence-check progress: network outcome callbacks, parseLicence for a received event,
 * and onParserEnd. Both parsers here implement it after attach.
 */
package mobi.ralvoto.licence;

import android.content.Context;

import mobi.ralvoto.util.ReminderEvent;

public interface LicenceListener {
	public void attach(Context context);
	public void onNetworkOk();
	public void onNetworkTimeout();
	public void onNetworkJsonError();
	public void onNetworkInvalid();
	public void onNetworkErrorEnd();
	public void parseLicence(ReminderEvent event);
    public void onParserEnd();
}
