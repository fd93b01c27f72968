package org.ralvoto.note7.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The editor's top bar: the back button ll_left and the text button tv_right. */
public class UINavigation extends RelativeLayout {

	public UINavigation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
