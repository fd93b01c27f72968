/*
 * Fetches bitmaps by URL over HTTP, first checking a static memory cache and then a disk cache,
 * and falls back to a default bitmap built from a drawable resource. The loader is a lazily
 * created singleton. Its constructor creates the disk cache and the default bitmap, so getInstance
 * must run before loadBitmap, getCachedBitmap or clearCache touches diskCache. The isLoadBitmap
 * flag selects the mode. In cached mode the caches are read and written and the default replaces a
 * failed result. In direct mode the image is downloaded regardless of the caches and null is
 * returned on failure.
 */
package mobi.ralvoto.guide.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;
import java.io.InputStream;


import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import org.ralvoto.notes7.R;

/**
 * Download images from web
 */
public final class BitmapLoader {
	public Context context;
	private static BitmapLoader instance;
	final int defaultIconRes = R.drawable.img_apk_preview_had_apks;
	private Bitmap defaultBitmap;

	/**
	 * The first caller's context is kept for the life of the process; later calls ignore their
	 * context argument.
	 */
	public static BitmapLoader getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapLoader(context);
		}
		return instance;
	}

	public Bitmap loadBitmap(String URL, Boolean isLoadBitmap) {
		Bitmap bitmap = null;
		// A null or empty URL never reaches the network.
		if (URL == null || "".equals(URL)) {
			if(isLoadBitmap){
			  bitmap = defaultBitmap;
			}else{
			  bitmap = null;
			}
		} else {
			// Search the cached bitmap first//
			bitmap = memoryCache.get(URL);
			if (isLoadBitmap) {
				if (bitmap != null) {
					return bitmap;
				} else {
					bitmap = diskCache.get(URL);
					if (bitmap != null) {
						return bitmap;
					}
				}
			}
			HttpGet request = new HttpGet(URL);
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(request);
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream inputStream = response.getEntity().getContent();
					FlushedInputStream fInputStream = new FlushedInputStream(inputStream);
					bitmap = BitmapFactory.decodeStream(fInputStream);
					inputStream.close();
					// Only cached loads store the result and fall back to the default bitmap
					if (isLoadBitmap) {
						if (bitmap != null) {
							memoryCache.put(URL, bitmap);
							diskCache.put(bitmap, URL);
						} else {
							return defaultBitmap;
						}
					}

					return bitmap;
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including the return inside the try block, so each request's
				// connection manager is shut down.
				httpClient.getConnectionManager().shutdown();
			}
			// Reached on a non-200 status or after a caught exception.
			if (isLoadBitmap) {
				bitmap = defaultBitmap;
			} else {
				bitmap = null;
			}
		}
		return bitmap;
	}

	public static void clearCache() {
		memoryCache.clear();
		diskCache.clear();
	}

	static MemoryCache memoryCache = new MemoryCache();
	/**
	 * Assigned only by the constructor, so it stays null until getInstance has run once.
	 */
	static DiskCache diskCache;

	private BitmapLoader(Context context) {
		this.context = context;
		diskCache = new DiskCache(context);
		defaultBitmap = ((BitmapDrawable) this.context.getResources().getDrawable(defaultIconRes)).getBitmap();
	}
	
    public Bitmap getDefaultBitmap()
    {
		return defaultBitmap;
    }

	/**
	 * Never downloads: it tries memory, then disk, and returns the default bitmap when the URL is
	 * empty or both caches miss.
	 */
	public Bitmap getCachedBitmap(String url) {
		Bitmap bitmap = null;
		if(url == null || "".equals(url)){
			bitmap = defaultBitmap;
		}else{
			bitmap = memoryCache.get(url);  //读取内存中的图片
			if(bitmap == null){
				bitmap = diskCache.get(url);  //在内存中没有命中读取本地文件中的图片
				if(bitmap == null){
					bitmap = defaultBitmap;
				}
			}
		}
		return bitmap;
	}
}
