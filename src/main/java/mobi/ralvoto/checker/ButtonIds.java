package mobi.ralvoto.checker;

import org.ralvoto.notes7.R;

public final class ButtonIds {
	public static final int resourceId = R.color.dialog_divider;
}
