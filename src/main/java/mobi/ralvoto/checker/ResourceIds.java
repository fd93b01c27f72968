/*
 * Gathers, under the checker package's own names, the ids it uses for two button labels, one
 * dialog style and the confirm and expiry texts, so checker code refers to them through one place.
 */
package mobi.ralvoto.checker;

import org.ralvoto.notes7.R;

public final class ResourceIds {
	public static final int positiveButtonText = R.string.dialog_ok;
	public static final int negativeButtonText = R.string.dialog_cancel;
	public static final int alertStyle = R.style.LicenceAlert;
	public static final int confirmText = R.string.licence_confirm;
	public static final int expiredTitle = R.string.licence_expired_title;
	public static final int expiredMessage = R.string.licence_expired_message;
	public static final int expiryTitle = R.string.licence_expiry_title;
	public static final int expiryMessage = R.string.licence_expiry_message;
}
