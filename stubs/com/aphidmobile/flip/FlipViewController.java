/*
 * Stand-in for Aphid FlipView's FlipViewController, which no registry serves: only the
 * members that the notes editor calls. It shows the adapter's page at the selected
 * position (the shown page is handed back to the adapter to reuse); no flip rendering.
 */
package com.aphidmobile.flip;

import android.content.Context;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class FlipViewController extends FrameLayout {
	private Adapter adapter;
	private int selection;

	public FlipViewController(Context context) {
		super(context);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		showPage();
	}

	public void setSelection(int position) {
		selection = position;
		showPage();
	}

	private void showPage() {
		android.view.View page = adapter.getView(selection, getChildCount() > 0 ? getChildAt(0) : null, this);
		removeAllViews();
		addView(page);
	}
}
