/*
 * Turns download messages into status text and state on the test activity, using the controller's
 * codes. Codes 1, 2 and 5 report progress. Code 3 writes the status and then opens the package
 * installer for the file named in the bundle. Codes 7, 8 and 9 report the other endings, and code
 * 9 also hands the URL to openMarket. The downloading flag set here decides whether the next
 * button click pauses or starts.
 */
package mobi.ralvoto.apkdownloader;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.File;

/**
 * Runs on the Handler built in the activity's constructor, so it writes the views on that
 * Handler's looper thread.
 */
final class DownloadMessageHandler implements Handler.Callback {
	final TestDownloadMainActivity activity;

	DownloadMessageHandler(TestDownloadMainActivity owner) {
		activity = owner;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.statusPrefix = "downloading...";
			activity.statusSuffix = String
					.valueOf(msg
							.getData()
							.getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS"));
			activity.statusView.setText(activity.statusPrefix
					+ activity.statusSuffix);
			break;
		// Sets downloading to true, so the next button click pauses instead of starting a new
		// download.
		case 2:
			Toast.makeText(activity, "start data coming!", Toast.LENGTH_SHORT)
					.show();
			activity.downloading = true;
			activity.statusPrefix = "pending...total";
			activity.statusSuffix = String
					.valueOf(msg
							.getData()
							.getInt("MSG_DOWNLOAD_DATA_KEY_DATA"));
			activity.statusView.setText(activity.statusPrefix
					+ activity.statusSuffix);
			break;
		// Reached for statuses 200 and 214, which DownloadController leaves as message 3 after
		// renaming the ".tmp" file.
		case 3: {
			activity.downloading = false;
			activity.statusPrefix = "download finish...";
			activity.statusSuffix = String.valueOf(msg.getData().getInt(
					"MSG_DOWNLOAD_DATA_KEY_STATUS"));
			activity.statusView.setText(activity.statusPrefix
					+ activity.statusSuffix);

			// try install
			DownloadController controller = activity.controller;
			String filepath = msg
					.getData()
					.getString("MSG_DOWNLOAD_DATA_FILENAME");
			// The install intent is started only when the file named in the bundle exists.
			if (controller.context != null && new File(filepath).exists()) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + filepath),
						"application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				controller.context.startActivity(intent);
			}
			break;
		}
		case 4:
			activity.downloading = false;
			break;
		// The text is built from the two ints as "data/process", not from statusSuffix.
		case 5:
			activity.downloading = true;
			activity.statusPrefix = "resume downloading...";
			int data = msg
					.getData()
					.getInt("MSG_DOWNLOAD_DATA_KEY_DATA");
			int process = msg
					.getData()
					.getInt("MSG_DOWNLOAD_DATA_KEY_PROCESS");
			activity.statusView.setText(activity.statusPrefix + data + "/"
					+ process);
			break;
		case 6:
			activity.downloading = false;
			break;
		case 7:
			activity.downloading = false;
			activity.statusPrefix = "download error ...";
			activity.statusSuffix = String.valueOf(msg.getData().getInt(
					"MSG_DOWNLOAD_DATA_KEY_STATUS"));
			activity.statusView.setText(activity.statusPrefix
					+ activity.statusSuffix);
			break;

		case 8:
			activity.downloading = false;
			activity.statusPrefix = "download finish...MSG_DOWNLOAD_NOT_AN_APK";
			activity.statusView.setText(activity.statusPrefix);
			break;

		case 9:
			activity.downloading = false;
			// Appends whatever statusSuffix an earlier message left in place.
			activity.statusPrefix = "download finish...it is a market link";
			activity.statusView.setText(activity.statusPrefix
					+ activity.statusSuffix);
			activity.controller.openMarket(msg.getData().getString(
					"MSG_DOWNLOAD_DATA_URL"));
			break;
		default:
			break;
		}

		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}
}
