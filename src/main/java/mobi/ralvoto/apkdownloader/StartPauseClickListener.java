/*
 * Toggles the test activity between pausing and starting a download, based on its downloading
 * flag. Pause looks up the task by the path typed in the field, while start hands the URL and path
 * to the controller.
 */
package mobi.ralvoto.apkdownloader;

import android.view.View;
import android.widget.Toast;

final class StartPauseClickListener implements View.OnClickListener {
	final TestDownloadMainActivity activity;

	StartPauseClickListener(TestDownloadMainActivity owner) {
		activity = owner;
	}

	@Override
	public final void onClick(View v) {
		if (activity.downloading) {
			Toast.makeText(activity, "pause", Toast.LENGTH_SHORT).show();
			String path = activity.pathInput.getText().toString();
			DownloadController controller = activity.controller;
			if (controller.context != null) {
				// Locks the same map that startDownload locks, so the lookup does not interleave
				// with a task being added.
				synchronized (controller.downloadTasks) {
					DownloadTask task = (DownloadTask) controller.downloadTasks.get(path);
					if (task != null) {
						task.pause();
					}
				}
			}
		} else {
			Toast.makeText(activity, "start", Toast.LENGTH_SHORT).show();
			String filePath = activity.pathInput.getText().toString();
			String url = activity.urlInput.getText().toString();

			// This only shows a toast, and the download below is started whether or not the check
			// passes.
			if (!url.startsWith("http://")) {
				Toast.makeText(activity, "url should start with htto://",
						Toast.LENGTH_SHORT).show();
			}
			activity.controller.startDownload(url, filePath, activity.handler);
		}
	}
}
