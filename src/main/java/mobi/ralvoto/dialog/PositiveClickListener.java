/*
 * Calls the config's dismiss callback with a null dialog, then the positive callback, each only if
 * it is set. It then dismisses the dialog.
 */
package mobi.ralvoto.dialog;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
	final CommonDialog dialog;

	PositiveClickListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (dialog.params.dismissListener != null) {
			dialog.params.dismissListener.onDismiss(null);
		}
		if (dialog.params.positiveListener != null) {
			dialog.params.positiveListener.onClick(view);
		}
		dialog.dismiss();
	}
}
