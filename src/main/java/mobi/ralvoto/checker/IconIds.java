package mobi.ralvoto.checker;

import org.ralvoto.notes7.R;

public final class IconIds {
	public static final int firstIcon = R.drawable.dialog_btn_top;
	public static final int secondIcon = R.drawable.dialog_btn_left;
	public static final int thirdIcon = R.drawable.dialog_btn_single;
	public static final int fourthIcon = R.drawable.dialog_btn_right;
}
