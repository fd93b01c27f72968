/*
 * Stores each bitmap as a PNG in a "guide" folder under the cache dir. get returns null when no
 * file exists, and clear deletes the files but keeps the folder.
 */
package mobi.ralvoto.guide.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmaps kept as files in the app's cache folder, named by their URL
 */
final class DiskCache {
	private final File dir;

	DiskCache(Context context) {
		dir = new File(context.getCacheDir(), "guide");
		dir.mkdirs();
	}

	private File fileOf(String url) {
		// The file name is the decimal hashCode of the URL, so two URLs with equal hashes share
		// one file and the last put wins.
		return new File(dir, String.valueOf(url.hashCode()));
	}

	public Bitmap get(String url) {
		File file = fileOf(url);
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	public void put(Bitmap bitmap, String url) {
		try {
			FileOutputStream out = new FileOutputStream(fileOf(url));
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			// A failed write is only logged; get then finds no file or an old one.
			e.printStackTrace();
		}
	}

	public void clear() {
		File[] files = dir.listFiles();
		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		}
	}
}
