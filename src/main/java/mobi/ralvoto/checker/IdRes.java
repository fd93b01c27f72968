package mobi.ralvoto.checker;

import org.ralvoto.notes7.R;

public final class IdRes {
	public static final int title = R.id.dialog_title;
	public static final int root = R.id.dialog_root;
	public static final int content = R.id.dialog_content;
	public static final int message = R.id.dialog_message;
	public static final int icon = R.id.dialog_icon;
	public static final int buttons = R.id.dialog_buttons;
}
