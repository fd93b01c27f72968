/*
 * Holds shared keys for the guide module: server status values, a download subpath, level numbers,
 * Intent extra names read by the download service, and install-state codes. The fields are public
 * static and not final, so any code can reassign them at runtime.
 */
package mobi.ralvoto.guide.common;

/**
 * 引导模块使用的常量
 */
public final class GuideConstants {
	/** 服务器返回结果状态value */
	public static String STATUS_OK = "ok";
	public static String STATUS_ERROR = "error";
	/** 服务器返回结果不需用处理业务逻辑。 */
	public static String STATUS_KEEP = "keep";

	/** 下载目录 */
	public static String DOWNLOAD_PATH  = "/download";

	public static int LEVEL_0 = 0;

	public static int LEVEL_1 = 1;

	public static int LEVEL_2 = 2;

	public static int LEVEL_3 = 3;

	/** Apk下载链接 */
	public static String EXTRA_APK_URL = "url_APK";

	/** Apk的包名 */
	public static String EXTRA_APK_PACKAGE = "pkg_APK";

	/** Apk的名字 */
	public static String EXTRA_APK_NAME = "name_APK";

	/** 下载完成后启动的Activity类名 */
	public static String EXTRA_MAIN_CLASS = "main_cls";

	public static String EXTRA_ICON_URL = "url_icon";
	
	public static String EXTRA_DETAIL_ICON_KEY ="detail_icon_key";

	/**
	 * Install states are numeric strings, so they must be compared as strings, not ints.
	 */
	public static String NOT_INSTALLED = "1";
	public static String INSTALLED = "2";
	public static String UPDATE_AVAILABLE = "3";
}
