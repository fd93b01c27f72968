package mobi.ralvoto.dialog;

import android.view.View;

final class DismissClickListener4 implements View.OnClickListener {
	final DialogConfig owner;
	
	DismissClickListener4(final DialogConfig owner) {
		this.owner = owner;
	}
	
	
	@Override
    public final void onClick(final View v) {
		if(owner.dialog != null) {
			owner.dialog.dismiss();
		}
    }
}
