package mobi.ralvoto.checker;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import mobi.ralvoto.util.ReminderPrefs;
import mobi.ralvoto.utils.TaskService;

/**
 * Acts on the licence check's messages, on the main thread: 10000 ends the app (a pro app
 * that may not go on), 10003 runs the check again as started by hand, 10005 switches to the
 * free version, 10006 to the pro version (a valid licence); 10004 and 10009 leave the app
 * as it is.
 */
public final class AppLifeCycleManager extends Handler {
	private static AppLifeCycleManager instance = null;
	private Context context = null;

	private AppLifeCycleManager() {
		super(Looper.getMainLooper());
	}

	public static synchronized AppLifeCycleManager getInstance(Context context) {
		if (instance == null) {
			instance = new AppLifeCycleManager();
		}
		instance.context = context.getApplicationContext();
		return instance;
	}

	public final void sendMessage(int what, int arg1, int arg2) {
		sendMessage(obtainMessage(what, arg1, arg2));
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("AppLifeCycleManager", "handleMessage " + msg.what);
		switch (msg.what) {
		case 10000:
			Process.killProcess(Process.myPid());
			break;
		case 10003:
			Intent intent = new Intent(context, TaskService.class);
			intent.putExtra("start_by_manual", true);
			context.startService(intent);
			break;
		case 10005:
			Log.i("AppLifeCycleManager", "switch to free");
			ReminderPrefs.setPro(context, false);
			break;
		case 10006:
			Log.i("AppLifeCycleManager", "switch to pro");
			ReminderPrefs.setPro(context, true);
			break;
		default:
			break;
		}
	}
}
