/*
 * Calls the config's dismiss callback with a null dialog, then the neutral callback, each only if
 * it is set. It then dismisses the dialog.
 */
package mobi.ralvoto.dialog;

import android.view.View;

final class NeutralClickListener implements View.OnClickListener {
	final CommonDialog dialog;

	NeutralClickListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (dialog.params.dismissListener != null) {
			dialog.params.dismissListener.onDismiss(null);
		}
		if (dialog.params.neutralListener != null) {
			dialog.params.neutralListener.onClick(view);
		}
		dialog.dismiss();
	}
}
