package org.ralvoto.note7.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The editor's page; isShow tells whether its header (date and colours) is shown. */
public class MyLinearLayout extends LinearLayout {
	public boolean isShow = true;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
