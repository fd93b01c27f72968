/*
 * Drives update checks and app rating for a context. The constructor connects uiHandler to
 * UpdateMessageHandler and workHandler to ShortcutMessageHandler. checkForUpdates starts two
 * UserDataTasks at most once per calendar day, tracked by a timestamp in the "analytics"
 * preferences. UpdateFetchTask and the dialog listeners share apkUrl, verChange, checkDone and
 * dialog as package-visible fields.
 */
package org.ralvoto.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import java.util.Date;

import app.userdata.UserDataTask;
import app.util.AppUtils;

public final class UpdateChecker {
    final Context context;

    public static final String   serverUrl    = "https://update.example/index.php/tools/apps.php?";
    private Handler              workHandler;
    Handler                      uiHandler;
    String                       apkUrl;
    boolean                      checkDone    = false;

    String                       verChange;
    AlertDialog                  dialog;

    public UpdateChecker(Context context) {
        this.context = context;
        // Both handlers bind to the looper of the constructing thread, so the checker must be
        // built on a thread that has one, such as the activity's main thread.
        uiHandler = new Handler(new UpdateMessageHandler(this, context));
        workHandler = new Handler(new ShortcutMessageHandler(this));
    }

    public final void checkForUpdates() {
        boolean checkDue = false;
        if (this.context.getSharedPreferences("analytics", Activity.MODE_PRIVATE).getBoolean(
                    "first_install", true)) {
            Log.i("UserUtils", "first install create short cut");
            SharedPreferences.Editor editor = this.context.getSharedPreferences("analytics", Activity.MODE_PRIVATE)
                            .edit();
            editor.putBoolean("first_install", false);
            editor.commit();
        }

        long last = this.context.getSharedPreferences("analytics", Activity.MODE_PRIVATE).getLong(
                        "last_check_time", 0);

        Date lastDate = new Date(last);
        Date toDate = today();
        Log.i("UserUtils", "last = " + lastDate);
        Log.i("UserUtils", "today = " + toDate);

        // With no stored time, the default 0 is the epoch, so the first run is due. The stored
        // value is today's midnight, so after() stays false until the next calendar day.
        if (toDate.after(lastDate)) {

            checkDue = true;
        }
        if (checkDue) {
            Log.i("UserUtils", "today need check");
            new UserDataTask(this.context, this.uiHandler, "data", AppUtils.getChannel(this.context))
            .execute(new String[0]);
            new UserDataTask(this.context, this.workHandler, "shortcut",
                             AppUtils.getChannel(this.context)).execute(new String[0]);
            SharedPreferences.Editor editor = this.context.getSharedPreferences("analytics", Activity.MODE_PRIVATE)
                            .edit();
            editor.putLong("last_check_time", today().getTime());
            editor.commit();
        }
    }

    public final void rateApp() {
        AppUtils.openCommunity(this.context, this.context.getPackageName());
    }

    /**
     * Rebuilds the date from year, month and day, so any two times on the same local day give
     * equal values.
     */
    private static Date today()
    {
        // Strip off the time information in the timestamp.
        Date now = new Date(System.currentTimeMillis());
        return new Date(now.getYear(), now.getMonth(), now.getDate());
    }
}
