/*
 * Maps URLs to soft references, so the collector may drop a bitmap under memory pressure. get then
 * returns null, as for an absent URL, while the entry stays in the map.
 */
package mobi.ralvoto.guide.common;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Bitmaps kept in memory by their URL
 */
final class MemoryCache {
	private final HashMap cache = new HashMap();

	public synchronized Bitmap get(String url) {
		SoftReference ref = (SoftReference) cache.get(url);
		return ref == null ? null : (Bitmap) ref.get();
	}

	public synchronized void put(String url, Bitmap bitmap) {
		cache.put(url, new SoftReference(bitmap));
	}

	public synchronized void clear() {
		cache.clear();
	}
}
