package mobi.ralvoto.guide;

import org.ralvoto.notes7.R;

public final class DrawableRes {
	public static final int img_apk_preview_had_apks = R.drawable.img_apk_preview_had_apks;
	public static final int installed_icon = R.drawable.installed_icon;
	public static final int download_icon = R.drawable.download_icon;
	public static final int load_failed = R.drawable.load_failed;
	public static final int notification_icon = R.drawable.notification_icon;
}
