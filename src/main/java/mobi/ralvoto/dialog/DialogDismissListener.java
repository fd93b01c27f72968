/*
 * Updates the builder's static tracking when a dialog closes. If the first and latest dialogs are
 * the same, both slots become null. Otherwise the first slot takes the latest dialog.
 */
package mobi.ralvoto.dialog;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final CommonDialog dialog;

	DialogDismissListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	public final void onDismiss(DialogInterface dialogInterface) {
		if (DialogBuilder.firstDialog == DialogBuilder.latestDialog) {
			DialogBuilder.latestDialog = null;
		}
		DialogBuilder.firstDialog = DialogBuilder.firstDialog != DialogBuilder.latestDialog ? DialogBuilder.latestDialog : null;
	}
}
