/*
 * Downloads one URL into filepath plus ".tmp" on its own thread, resuming a left file with a Range
 * header. It reports to the controller through handleTaskResult: 2 or 5 at the start, 1 after each
 * chunk, and 3 once at the end with the status. The status is 200 when done, 193 when paused, 210
 * for a redirect (with its Location), 211 for text content, 212 for a market URL, 214 for range
 * not satisfiable, 491 for an exception, and otherwise the HTTP code.
 */
package mobi.ralvoto.apkdownloader;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

final class DownloadTask extends Thread {
	final DownloadController controller;
	final String url;
	final String filepath;
	/**
	 * Volatile so that the read loop sees a pause() made on another thread; the loop checks it
	 * only after each chunk.
	 */
	volatile boolean paused;

	DownloadTask(DownloadController controller, Context context, String url,
			String filepath) {
		this.controller = controller;
		this.url = url;
		this.filepath = filepath;
		paused = false;
	}

	final void pause() {
		paused = true;
	}

	@Override
	public void run() {
		Bundle result = bundle();
		int status = 200;
		try {
			if (url.startsWith("market")) {
				status = 212;
			} else {
				status = download(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// the server cannot be reached or the file cannot be written
			status = 491;
		}
		result.putInt("MSG_DOWNLOAD_DATA_KEY_STATUS", status);
		controller.handleTaskResult(filepath, 3, result);
	}

	private int download(Bundle result) throws Exception {
		File tmp = new File(filepath + ".tmp");
		long done = tmp.length();
		HttpURLConnection conn = (HttpURLConnection) new URL(url)
				.openConnection();
		// Redirects are not followed here; the Location goes back with status 210.
		conn.setInstanceFollowRedirects(false);
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		// resume the file left by a pause
		if (done > 0)
			conn.setRequestProperty("Range", "bytes=" + done + "-");
		int code = conn.getResponseCode();
		try {
			if (code / 100 == 3) {
				result.putString("MSG_DOWNLOAD_DATA_URL",
						conn.getHeaderField("Location"));
				return 210;
			}
			// the left file already holds the whole download
			if (code == 416)
				return 214;
			if (code != HttpURLConnection.HTTP_OK
					&& code != HttpURLConnection.HTTP_PARTIAL)
				return code;
			String type = conn.getContentType();
			if (type != null && type.startsWith("text/"))
				return 211;

			// A 200 answer to a Range request sends the whole body, so the count restarts and the
			// file opened below is overwritten, not appended to.
			if (code == HttpURLConnection.HTTP_OK)
				done = 0;
			// For example, 4096 bytes on disk and a 206 answer of length 6000 give 10096; an
			// unknown length (-1) gives done minus one.
			int total = (int) (done + conn.getContentLength());
			Bundle start = bundle();
			start.putInt("MSG_DOWNLOAD_DATA_KEY_DATA", total);
			start.putInt("MSG_DOWNLOAD_DATA_KEY_PROCESS", (int) done);
			controller.handleTaskResult(filepath, done > 0 ? 5 : 2, start);

			tmp.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(tmp, done > 0);
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
					done += n;
					Bundle progress = bundle();
					progress.putInt("MSG_DOWNLOAD_DATA_KEY_PROCESS", (int) done);
					controller.handleTaskResult(filepath, 1, progress);
					// The chunk is written before the check, so the .tmp file holds every counted
					// byte and a later run resumes from its length.
					if (paused)
						return 193;
				}
			} finally {
				out.close();
				in.close();
			}
			return 200;
		} finally {
			conn.disconnect();
		}
	}

	private Bundle bundle() {
		Bundle bundle = new Bundle();
		bundle.putString("MSG_DOWNLOAD_DATA_FILENAME", filepath);
		bundle.putString("MSG_DOWNLOAD_DATA_URL", url);
		return bundle;
	}
}
