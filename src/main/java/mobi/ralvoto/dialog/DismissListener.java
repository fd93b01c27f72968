/*
 * Default dismiss callback for DialogConfig; it takes no action when the dialog closes.
 */
package mobi.ralvoto.dialog;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnDismissListener {
	final DialogConfig owner;
	
	DismissListener(final DialogConfig owner) {
		this.owner = owner;
	}
	
	@Override
    public final void onDismiss(final DialogInterface dialog) {
	}
}
