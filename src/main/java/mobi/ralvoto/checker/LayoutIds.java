package mobi.ralvoto.checker;

import org.ralvoto.notes7.R;

public final class LayoutIds {
	public static final int dialogHorizontal = R.layout.common_dialog_horizontal;
	public static final int dialogVertical = R.layout.common_dialog_vertical;
	public static final int messageNormal = R.layout.dialog_message_normal;
	public static final int messageCompact = R.layout.dialog_message_compact;
}
