/*
 * Persists a client ID in a file named after the device's Android ID and caches it in a static
 * field shared by all instances. The file sits in a hidden directory on external storage when that
 * is mounted, otherwise in the app cache directory. It holds the 32-character ID directly followed
 * by the Android ID, and readClientId accepts the stored ID only when the trailing part matches.
 * Writers call lockIdFile, then writeClientId, then unlockIdFile, and lockIdFile empties the file
 * before blocking for an exclusive lock.
 */
package mobi.ralvoto.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileLock;

import org.apache.http.util.EncodingUtils;

public final class ClientIdStore {

	private Context context = null;
	private String androidID = null;
	/**
	 * Static, so once one instance reads or writes an ID every later instance in the process
	 * returns it without touching the file.
	 */
	private static String cachedClientId= null;

	private File storageDir = null;
	private File idFile = null;
	private FileOutputStream outputStream = null;
	private FileLock fileLock = null;

	public ClientIdStore(Context context) {

		this.context = context;

		File result = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			result = new File(Environment.getExternalStorageDirectory(), ".ralvoto");
		} else {
			// Without mounted external storage the file goes to the app's private cache directory.
			result = context.getCacheDir();
		}

		if (! result.exists()) {
			// mkdirs also creates any missing parent directories.
			result.mkdirs();
		}
		storageDir = result;

		androidID = DeviceInfo.getAndroidId(context);
		if (TextUtils.isEmpty(androidID)) {
			// Fallback file name derived from a fixed string's hash, identical for every device
			// taking this branch.
			androidID = String.valueOf("ralvoto".hashCode());
		}

		idFile = new File(storageDir, androidID);

	}

	public final String readClientId() {
		String id = "";

		if (!TextUtils.isEmpty(cachedClientId)) {
			Log.i("",".........................getClientID return static clientid : " + cachedClientId);
			id = cachedClientId;
		} else {
			if (idFile.exists()) {
				try {
					FileInputStream fis = new FileInputStream(idFile);
					// available() is taken as the file length and the whole content is read in one
					// call.
					int len = fis.available();
					byte[] data = new byte[len];
					fis.read(data);
					fis.close();
					String fileString = EncodingUtils.getString(data, "UTF-8");
					// Everything after the first 32 characters is the stored Android ID; shorter
					// content throws StringIndexOutOfBoundsException, which the catch below
					// absorbs.
					String android_id = fileString.substring(32);
					Log.i("","read androidid : " + android_id + " AndroidID : " + androidID);
					if (android_id.equals(androidID)) {
						String clientid = fileString.substring(0, 32);
						cachedClientId = clientid;
						Log.i("","&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& read clientid check by android ok sClientID " + cachedClientId );
						id = cachedClientId;
					} else {
						Log.i("","&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&&& read clientid check by android failed");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The result is whatever the cache now holds, which stays null when no file existed or
			// the Android ID check failed, so callers can receive null.
			id = cachedClientId;
		}
		
		
		return id;
	}

	public final void lockIdFile() {
		try {
			// Opening without append empties the file immediately, and lock() then blocks until no
			// other process holds a lock on it.
			outputStream = new FileOutputStream(idFile, false);
			Log.i("","================================================== try lock  thread_id = "+Thread.currentThread()+" *");
			fileLock = outputStream.getChannel().lock();
			Log.i("","================================================== lock ok mFileLock = " + fileLock + " isValid : " + fileLock.isValid() + " thread_id = "+Thread.currentThread()+" *");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void unlockIdFile() {
		// Only when a lock was obtained are the lock released and the stream closed.
		if (null != fileLock) {
			try {
				Log.i("","============================ unlock thread_id = "+Thread.currentThread()+" *");
				fileLock.release();
				outputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final String writeClientId(String clientID) {
		Log.i("","write client file # length : " + idFile.length() + "" + clientID + " scid : " + cachedClientId);
		// With an empty cache the new ID is cached first, so the test below compares clientID with
		// itself and skips writing whenever the file already has content.
		if(TextUtils.isEmpty(cachedClientId)) {
			cachedClientId = clientID;
		}
		// Right after lockIdFile the file length is 0, so a fresh write always proceeds here.
		if (idFile.length() > 0 && clientID.equals(cachedClientId)) {
			Log.i("","@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ # file length > 0 and client equals old client id , do not write");
			return cachedClientId;
		}
		cachedClientId = clientID;
		try {
			// Writes only through the stream opened by lockIdFile while its lock is valid; the ID
			// and Android ID bytes follow each other with no separator, matching the substring(32)
			// split in readClientId.
			if (fileLock.isValid() && null != outputStream) {
				outputStream.write(cachedClientId.getBytes());
				outputStream.write(androidID.getBytes());
				outputStream.flush();
				Log.i("","@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ # do real  write");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The cached ID is returned even if writing threw, so the caller's ID and the file content
		// can differ.
		return cachedClientId;
	}


}
