/*
 * Button click handler that dismisses its config's dialog, or does nothing if no dialog is set
 * yet.
 */
package mobi.ralvoto.dialog;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final DialogConfig owner;
	
	DismissClickListener(final DialogConfig owner) {
		this.owner = owner;
	}
	
	
	@Override
    public final void onClick(final View v) {
		if(owner.dialog != null) {
			owner.dialog.dismiss();
		} 
    }
}
