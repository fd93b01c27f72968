package mobi.ralvoto.guide;

import org.ralvoto.notes7.R;

public final class IdRes {
	public static final int frame = R.id.frame;
	public static final int content_layout = R.id.content_layout;
	public static final int title_text = R.id.title_text;
	public static final int progress_text = R.id.progress_text;
	public static final int app_list = R.id.app_list;
	public static final int empty_text = R.id.empty_text;
	public static final int start_text = R.id.start_text;
	public static final int action_button = R.id.action_button;
	public static final int header_title = R.id.header_title;
	public static final int app_item = R.id.app_item;
	public static final int app_icon = R.id.app_icon;
	public static final int app_title = R.id.app_title;
	public static final int app_desc = R.id.app_desc;
	public static final int app_percent = R.id.app_percent;
	public static final int app_action = R.id.app_action;
	public static final int detail_container = R.id.detail_container;
	public static final int center_image = R.id.center_image;
	public static final int loading_image = R.id.loading_image;
	public static final int status_text = R.id.status_text;
	public static final int quickly_toast_dialog_relative = R.id.quickly_toast_dialog_relative;
	public static final int loading_animation = R.id.loading_animation;
	public static final int loading_message = R.id.loading_message;
	public static final int cancel_button = R.id.cancel_button;
	public static final int download_icon = R.id.download_icon;
	public static final int download_name = R.id.download_name;
	public static final int download_percent = R.id.download_percent;
	public static final int download_progress = R.id.download_progress;
}
