package mobi.ralvoto.guide;

import org.ralvoto.notes7.R;

public final class StringRes {
	public static final int loading_message = R.string.loading_message;
	public static final int current_app_title = R.string.current_app_title;
	public static final int depends_title = R.string.depends_title;
	public static final int options_title = R.string.options_title;
	public static final int installed = R.string.installed;
	public static final int update = R.string.update;
	public static final int download = R.string.download;
	public static final int load_failed = R.string.load_failed;
	public static final int download_start = R.string.download_start;
	public static final int download_in_progress = R.string.download_in_progress;
	public static final int download_complete = R.string.download_complete;
	public static final int market_download_complete = R.string.market_download_complete;
}
