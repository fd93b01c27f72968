/*
 * Runs layoutButtons once the dialog is shown. The buttons are sized only if the container already
 * has a width.
 */
package mobi.ralvoto.dialog;

import android.content.DialogInterface;

final class DialogShowListener implements DialogInterface.OnShowListener {
	final CommonDialog dialog;

	DialogShowListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	public final void onShow(DialogInterface dialogInterface) {
		dialog.layoutButtons();
	}
}
