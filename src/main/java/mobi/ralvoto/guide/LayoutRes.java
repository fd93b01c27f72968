package mobi.ralvoto.guide;

import org.ralvoto.notes7.R;

public final class LayoutRes {
	public static final int guide = R.layout.guide;
	public static final int guide_header_item = R.layout.guide_header_item;
	public static final int guide_app_item = R.layout.guide_app_item;
	public static final int detail = R.layout.detail;
	public static final int loading_dialog = R.layout.loading_dialog;
	public static final int download_notification = R.layout.download_notification;
}
