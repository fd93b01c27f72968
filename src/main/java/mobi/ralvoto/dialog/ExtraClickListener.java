/*
 * Forwards the extra button's click to the callback in the dialog's config, then dismisses the
 * dialog.
 */
package mobi.ralvoto.dialog;

import android.view.View;

final class ExtraClickListener implements View.OnClickListener {
	final CommonDialog dialog;

	ExtraClickListener(CommonDialog dialog) {
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.params.extraListener.onClick(view);
		dialog.dismiss();
	}
}
