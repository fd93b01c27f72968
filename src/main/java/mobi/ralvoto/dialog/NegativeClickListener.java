/*
 * Forwards the negative button's click to the callback in the dialog's config, then dismisses the
 * dialog.
 */
package mobi.ralvoto.dialog;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
	final CommonDialog dialog;

	NegativeClickListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.params.negativeListener.onClick(view);
		dialog.dismiss();
	}
}
