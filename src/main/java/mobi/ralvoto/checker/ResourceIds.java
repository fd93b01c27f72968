package mobi.ralvoto.checker;

import org.ralvoto.notes7.R;

public final class ResourceIds {
	public static final int positiveButtonText = R.string.dialog_ok;
	public static final int negativeButtonText = R.string.dialog_cancel;
}
