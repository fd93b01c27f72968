/*
 * Holds a single constant, the parsed content URI for downloads.
 */
package mobi.ralvoto.apkdownloader;

import android.net.Uri;

public final class DownloadUris {
	public static final Uri CONTENT_URI = Uri
			.parse("content://downloads/download");
}
