package mobi.ralvoto.checker;

import org.ralvoto.notes7.R;

public final class TextIds {
	public static final int resourceId = R.dimen.dialog_margin;
}
