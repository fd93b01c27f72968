/*
 * Starts file downloads keyed by target path, keeps one running task and one result handler per
 * path, and turns each task's final status into a message for that handler. Both maps are shared
 * with other classes that lock them, so every access here is synchronized on the map itself. A
 * path stays "busy" from startDownload until handleTaskResult receives message code 3 for it.
 * After that, the status is mapped to a message code and the caller's handler is told.
 */
package mobi.ralvoto.apkdownloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.HashMap;

public final class DownloadController {
	String tag;
	/**
	 * Target file path to its running DownloadTask; an entry blocks a second download into the
	 * same path.
	 */
	HashMap downloadTasks;
	/**
	 * Target file path to the Handler that receives that download's messages.
	 */
	HashMap handlers;
	Context context;

	/**
	 * With a null context both maps stay null, and every public method here becomes a no-op.
	 */
	public DownloadController(Context context) {
		tag = "ApkDownloadController";
		downloadTasks = null;
		handlers = null;
		this.context = null;
		if (context != null) {
			this.context = context;
			downloadTasks = new HashMap();
			handlers = new HashMap();
		}
	}

	/**
	 * Duplicate calls for a path already in downloadTasks return at once, and the handler passed
	 * in is not stored.
	 */
	public final void startDownload(String url, String filepath, Handler handler) {
		if (context != null) {
			DownloadTask dt;
			synchronized (downloadTasks) {
				// a download into this file is already running
				if (downloadTasks.get(filepath) != null)
					return;
				dt = new DownloadTask(this, context, url, filepath);
				downloadTasks.put(filepath, dt);
			}

			// The handler is stored before the task is started, so it is already registered once
			// the task runs.
			synchronized (handlers) {
				handlers.put(filepath, handler);
			}
			dt.start();
		}
	}

	public final void openMarket(String url) {
		if (context != null) {
			Intent marketIntent = new Intent();
			marketIntent.setAction(Intent.ACTION_VIEW);
			marketIntent.setData(Uri.parse(url));
			marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Intent intent = Intent.createChooser(marketIntent,
					"Select market");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * The handler is read before the entries are removed, so the final message still reaches it.
	 */
	final void handleTaskResult(String filepath, int what, Bundle bundle) {
		Handler handler;
		synchronized (handlers) {
			handler = (Handler) handlers.get(filepath);
		}
		// the task has ended: map its status to the message sent to the handler
		if (what == 3) {
			synchronized (handlers) {
				handlers.remove(filepath);
			}
			synchronized (downloadTasks) {
				downloadTasks.remove(filepath);
			}

			int status = bundle
					.getInt("MSG_DOWNLOAD_DATA_KEY_STATUS");
			switch (status) {
			case 193:
				what = 4;
				break;

			// These statuses keep message code 3, after moving the ".tmp" file onto the final
			// path.
			case 200:
			case 214: {
				File file = new File(filepath + ".tmp");
				if (file.exists())
					file.renameTo(new File(filepath));
				break;
			}

			case 210: {
				// restart the download from the new address
				String newUrl = bundle
						.getString("MSG_DOWNLOAD_DATA_URL");
				if (newUrl != null) {
					startDownload(newUrl, filepath, handler);
					return;
				}
				what = 7;
				break;
			}

			// For example, status 211 becomes message 8, which the activity shows as a not-an-APK
			// result.
			case 211:
				what = 8;
				break;

			case 212:
				what = 9;
				break;

			case 213: {
				File file = new File(filepath + ".tmp");
				if (file.exists())
					file.delete();
				what = 6;
				break;
			}

			// Any unlisted status becomes message 7.
			default:
				what = 7;
				break;
			}

		}
		// The bundle is forwarded unchanged with the final or passed-through code.
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.what = what;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
}
