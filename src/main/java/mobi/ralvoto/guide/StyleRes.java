package mobi.ralvoto.guide;

import org.ralvoto.notes7.R;

public final class StyleRes {
	public static final int LoadingDialog = R.style.LoadingDialog;
}
