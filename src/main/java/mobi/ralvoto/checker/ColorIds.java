package mobi.ralvoto.checker;

import org.ralvoto.notes7.R;

public final class ColorIds {
	public static final int resourceId = R.style.CommonDialog;
}
