/*
 * Runs APK downloads with one notification per URL and opens the package installer when a download
 * completes. onStartCommand reads the URL, name, package and icon URL from the Intent. It
 * registers the URL in static maps, posts an ongoing notification and passes the work to
 * DownloadController along with the handler. The handler's DownloadMessageHandler then updates the
 * notification and maps as events arrive. URLs starting with "market" skip all of this and go to
 * openMarket, and a URL already in downloadIds is refused with a toast.
 */
package mobi.ralvoto.guide.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import mobi.ralvoto.apkdownloader.DownloadController;
import mobi.ralvoto.guide.Guide_Activity;
import mobi.ralvoto.guide.common.BitmapLoader;
import mobi.ralvoto.guide.common.GuideConstants;

import org.ralvoto.notes7.R;

/**
 * 负责任务的管理，并有讯息管道管理窗口组件的互动
 */
public class apkDownLoaderService extends Service {
	/** Apk下载存放的SD卡目录 */
	public static final String DOWNLOAD_DIR = Environment
			.getExternalStorageDirectory() + "/download/";
	/**
	 * Maps each active URL to its notification ID, stored as a string; its keys define which
	 * downloads are active.
	 */
	static Map downloadIds = new HashMap();
	/**
	 * Maps each URL to its display name; downloadIcons below maps each URL to its icon, and the
	 * handler reads both.
	 */
	static Map downloadNames = new HashMap(); 
	private static Map downloadPackages = new HashMap(); 
	static Map downloadIcons = new HashMap();

	/**
	 * 已下载大小
	 */
	int progress;

	/**
	 * 数据总大小
	 */
	int totalSize = 0;
	/**
	 * 已下载百分比
	 */
	int percent;
	/**
	 * Starts at -1 so the first download gets ID 0. It belongs to the service instance, so a new
	 * instance restarts numbering at 0.
	 */
	private int nextId = -1;
	Intent mainIntent;
	private String apkName;
	String packageName;

	NotificationManager notificationManager = null;
	Notification notification = null;
	PendingIntent contentIntent = null;
	DownloadController downloader;


	/**
	 * Must be set before a start command arrives, because each command passes it to a new
	 * DownloadController.
	 */
	public static Activity hostActivity;
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new controller is created on every start command, even for a null Intent or a
		// duplicate URL.
		downloader = new DownloadController(hostActivity);
		
		// 缩微图片加载器
		imageLoader = BitmapLoader.getInstance(this);
		if (intent == null) {
			return 0;
		}
		// 要下载的Apk包体的URL
		String url = intent.getStringExtra(GuideConstants.EXTRA_APK_URL);
		apkName = intent.getStringExtra(GuideConstants.EXTRA_APK_NAME);
		packageName = intent.getStringExtra(GuideConstants.EXTRA_APK_PACKAGE);
		iconUrl = intent.getStringExtra(GuideConstants.EXTRA_ICON_URL);
		// The URL extra is required; a missing one fails here with a NullPointerException.
		if (url.startsWith("market")) {
			downloader.openMarket(url);
		} else {
			if (downloadIds.containsKey(url)) {
				Toast.makeText(this,
						this.getResources().getString(R.string.download_in_progress),
						Toast.LENGTH_SHORT).show();
				return 0;
			}
			nextId = nextId + 1;
			downloadIds.put(url, String.valueOf(nextId));
			downloadNames.put(url, apkName);
			downloadPackages.put(url, packageName);
			// getCachedBitmap never downloads, so the icon appears only if it was cached earlier;
			// otherwise the default image is stored.
			downloadIcons.put(url, imageLoader.getCachedBitmap(iconUrl));
			String mainClsName = intent
					.getStringExtra(GuideConstants.EXTRA_MAIN_CLASS);
			// Without a main class name, tapping the notification opens Guide_Activity.
			if (mainClsName != null) {
				mainIntent = new Intent();
				ComponentName cn = new ComponentName(this.getPackageName(),
						mainClsName);
				mainIntent.setComponent(cn);
			} else {
				mainIntent = new Intent(this, Guide_Activity.class);
			}
			notificationManager = (NotificationManager) this
					.getSystemService(NOTIFICATION_SERVICE);
			// Each start command replaces the one shared notification, so later progress updates
			// for every URL are drawn into this latest object's views.
			notification = new Notification();
			contentIntent = PendingIntent.getActivity(this, 0,
					mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.icon = R.drawable.notification_icon;
			notification.tickerText = this.getResources().getString(
					R.string.download_start);
			notification.setLatestEventInfo(this, apkName,
					"0%", contentIntent);
			notification.flags = Notification.FLAG_ONGOING_EVENT;
			notification.contentIntent = contentIntent;
			RemoteViews views = new RemoteViews(getPackageName(), R.layout.download_notification);
			views.setTextViewText(R.id.download_name, apkName);
			notification.contentView = views;
			// The URL is the tag and the counter value is the ID, so each download gets its own
			// notification entry.
			notificationManager.notify(url, Integer.valueOf((String) downloadIds.get(url)),
					notification);

			// The target file is named after the package, so two downloads of the same package
			// write to the same path.
			downloader.startDownload(url,
							DOWNLOAD_DIR + packageName + "-guide.apk", handler);
		}

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	/**
	 * Created without a Looper argument on the thread that constructs the service, so download
	 * callbacks run on the main thread.
	 */
	Handler handler = new Handler(new DownloadMessageHandler(this));
	private BitmapLoader imageLoader;
	private String iconUrl;

	/**
	 * 安装指定的apk文件
	 * 
	 * @param fileName
	 *            要安装的apk文件名
	 */
	public final void installApk(String fileName) {
		File apkFile = new File(fileName);
		if (!apkFile.exists())// 如果文件不存在，直接返回
			return;
		// 通过Intent安装APK文件
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// fileName is used as the path of a file: URI, so it should be absolute.
		i.setDataAndType(Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		startActivity(i);
	}

	public void onDestroy() {
		// The maps are static, so clearing them here is what resets state between service
		// instances.
		downloadIds.clear();
		downloadNames.clear();
		downloadPackages.clear();
		downloadIcons.clear();
		super.onDestroy();
	}
	
	public static void sendClearNoticeBroadcast(Context c) {
		// The action and extras are a fixed contract with a receiver elsewhere; only the sender's
		// package name varies.
		Intent intent = new Intent("com.fm.notice.ReceiverBroadcastTest");
		intent.putExtra("NoticeTypeFlag", 4);	
		intent.putExtra("PluginPkgFlag", "mobi.ralvoto.launcher.plugin.notifications");
		intent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		intent.putExtra("NoticeClearPkg", c.getPackageName());	
		c.sendBroadcast(intent);
	}

}
