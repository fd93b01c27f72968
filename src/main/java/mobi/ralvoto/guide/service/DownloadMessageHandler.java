/*
 * Applies download events to the service's notification and static maps, switching on the message
 * code. Each case reads the download URL from the message data. The URL is both the key into the
 * service's maps and the notification tag, and the ID stored for it in downloadIds is the
 * notification ID. Codes 1 and 5 write a percentage of totalSize into the shared notification's
 * content view. Codes 3, 7 and 8 cancel or re-post the notification, remove the URL from
 * downloadIds, and stop the service once no entry remains. totalSize, progress and percent live on
 * the service and are shared by all concurrent downloads.
 */
package mobi.ralvoto.guide.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import org.ralvoto.notes7.R;

final class DownloadMessageHandler implements Handler.Callback {
	final apkDownLoaderService service;
	
	DownloadMessageHandler(apkDownLoaderService service){
		this.service = service;
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		// Stores the total size that later progress messages divide by.
		case 2:
			// 获取任务的总大小
			service.totalSize = msg.getData()
					.getInt("MSG_DOWNLOAD_DATA_KEY_DATA");
			break;

		// 任务执行中，更新任务状态
		case 1:
			// 获取已经下载的总大小
			service.progress = msg.getData()
					.getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS");

			// The float cast avoids integer division: 300 of 1200 gives 0.25, times 100 is 25.
			// While totalSize is still 0, the result is NaN or infinity, which the int cast turns
			// into 0 or Integer.MAX_VALUE.
			service.percent = (int) ((float) service.progress / service.totalSize * 100);
			RemoteViews views = service.notification.contentView;
			views.setTextViewText(R.id.download_percent,
					String.valueOf(service.percent) + "%");
			views.setProgressBar(R.id.download_progress, 100,
					service.percent, false);
			Bitmap iconBitmap = (Bitmap) apkDownLoaderService.downloadIcons.get(msg
					.getData()
					.getString(
							"MSG_DOWNLOAD_DATA_URL"));
			if (iconBitmap != null) {
				views.setImageViewBitmap(R.id.download_icon, iconBitmap);
			}
			views.setTextViewText(R.id.download_name, (CharSequence) apkDownLoaderService.downloadNames
					.get(msg
							.getData()
							.getString(
									"MSG_DOWNLOAD_DATA_URL")));
			// Posting again under the same tag and ID replaces this download's existing
			// notification instead of adding one.
			service.notificationManager
					.notify(msg
							.getData()
							.getString(
									"MSG_DOWNLOAD_DATA_URL"),
							Integer.valueOf((String) apkDownLoaderService.downloadIds.get(msg
									.getData()
									.getString(
											"MSG_DOWNLOAD_DATA_URL"))),
							service.notification);

			break;
		// 任务停止
		case 3:

			// a copy: the other downloads still show their progress in the service's notification
			Notification notification = service.notification.clone();
			// This assignment replaces every flag copied from the shared notification, including
			// the ongoing flag.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.contentView = null;
			PendingIntent contentIntent = PendingIntent.getActivity(service,
					0, service.mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			notification.setLatestEventInfo(
					service,
					service.getResources().getString(
							R.string.download_complete),
					service.getResources().getString(
							R.string.download_complete)
							+ "...", contentIntent);
			// The cancel must run before the removal below, since the ID is looked up in
			// downloadIds.
			service.notificationManager
					.cancel(msg.getData()
							.getString(
									"MSG_DOWNLOAD_DATA_URL"),
							Integer.valueOf((String) apkDownLoaderService.downloadIds.get(msg.getData().getString(
									"MSG_DOWNLOAD_DATA_URL"))));
			apkDownLoaderService.downloadIds.remove(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_URL"));
			apkDownLoaderService.sendClearNoticeBroadcast(service);
			// 下载完成，安装apk
			service.installApk(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_FILENAME"));

			// 通知栏不再显示正在下载的图标
			if (apkDownLoaderService.downloadIds.isEmpty()) {
				service.stopSelf();
				service.notificationManager.cancelAll();
			}
			break;
		case 8:
			String uri = msg
					.getData()
					.getString(
							"MSG_DOWNLOAD_DATA_URL");
			service.downloader.openMarket(uri);
			service.notificationManager.cancel(msg
					.getData().getString(
							"MSG_DOWNLOAD_DATA_URL"),
					Integer.valueOf((String) apkDownLoaderService.downloadIds.get(msg.getData().getString(
							"MSG_DOWNLOAD_DATA_URL"))));
			apkDownLoaderService.downloadIds.remove(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_URL"));
			// 通知栏不再显示正在下载的图标
			if (apkDownLoaderService.downloadIds.isEmpty()) {
				service.stopSelf();
				service.notificationManager.cancelAll();
			}
			break;
		// Updates the content view like code 1 but posts nothing, so the change appears only the
		// next time the notification is posted.
		case 5:

			service.totalSize = msg.getData()
					.getInt("MSG_DOWNLOAD_DATA_KEY_DATA");
			// 获取已经下载的总大小
			service.progress = msg.getData()
					.getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS");
			service.percent = (int) ((float) service.progress / service.totalSize * 100);
			RemoteViews views2 = service.notification.contentView;
			views2.setTextViewText(R.id.download_percent,
					String.valueOf(service.percent) + "%");
			views2.setProgressBar(R.id.download_progress, 100,
					service.percent, false);
			views2.setTextViewText(R.id.download_name, (CharSequence) apkDownLoaderService.downloadNames
					.get(msg
							.getData()
							.getString(
									"MSG_DOWNLOAD_DATA_URL")));
			
			break;

		case 7:

			// Uses the packageName and contentIntent left by the most recent start command, which
			// may belong to a different download.
			service.notification.setLatestEventInfo(service,
					service.packageName, service.getResources().getString(R.string.market_download_complete),
					service.contentIntent);
			service.notificationManager.notify(
					msg.getData().getString("MSG_DOWNLOAD_DATA_URL"),
					Integer.valueOf((String) apkDownLoaderService.downloadIds.get(msg.getData().getString(
							"MSG_DOWNLOAD_DATA_URL"))), service.notification);
			apkDownLoaderService.downloadIds.remove(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_URL"));
			// Unlike codes 3 and 8, no notification is cancelled here, so the posted message stays
			// visible.
			if (apkDownLoaderService.downloadIds.isEmpty()) {
				service.stopSelf();
			}
			break;

		case 9:
			service.downloader
					.openMarket(msg
							.getData()
							.getString(
									"MSG_DOWNLOAD_DATA_URL"));
			// Stops the service without touching downloadIds; onDestroy then clears all the maps.
			service.stopSelf();
			break;
		}

		// Returning false lets the Handler also run its own handleMessage, which is empty for a
		// plain Handler.
		return false;
	}
}
