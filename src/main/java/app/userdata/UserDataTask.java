/*
 * Sends a form-encoded POST to the update server on a background thread and reports the outcome to
 * a caller-supplied Handler on the main thread. doInBackground builds the body from the client and
 * channel IDs plus either device details or package details, posts it with action=kind, and maps
 * the outcome to a result string. onPostExecute then wraps that string in a message for the
 * handler. As an AsyncTask, each instance can be executed only once.
 */
package app.userdata;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import mobi.ralvoto.util.DeviceInfo;

import org.ralvoto.analytics.UpdateChecker;

/**
 * Uploads the user data that its kind names to the update server: "data" the device info
 * (result "1" uploaded, "2" failed), "shortcut" the app info ("3" uploaded, "4" failed).
 * The result goes to the handler as message 1.
 */
public final class UserDataTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final Handler handler;
    private final String  kind;
    private final String  channel;

    public UserDataTask(Context context, Handler handler, String kind, String channel) {
        this.context = context;
        this.handler = handler;
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    protected final String doInBackground(String... params) {
        // Any kind other than exactly "data" takes the package-info branch and the "3"/"4" codes.
        boolean data = "data".equals(kind);
        try {
            String body = "clientID=" + DeviceInfo.getClientId(context)
                          + "&channelID=" + URLEncoder.encode(channel, "UTF-8");
            if (data) {
                body += "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8")
                        + "&os=" + URLEncoder.encode(DeviceInfo.getOsVersion(), "UTF-8")
                        + "&locale=" + DeviceInfo.getLocaleTag()
                        + "&timezone=" + URLEncoder.encode(DeviceInfo.getTimezoneOffset(), "UTF-8");
            } else {
                body += "&packName=" + context.getPackageName()
                        + "&versionCode=" + context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionCode;
            }
            // The URL is serverUrl with action=kind appended directly, so serverUrl must already
            // end where a query parameter can start, such as with "?" or "&".
            HttpURLConnection conn = (HttpURLConnection) new URL(UpdateChecker.serverUrl + "action="
                                     + kind).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Enabling output makes the connection send the body as a POST; without it
            // getOutputStream would throw.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try {
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
                // Any other status, such as 201 or 500, falls through to the failure code below.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    return data ? "1" : "3";
                }
            } finally {
                // Runs on the success return and on any exception from the write or the status
                // read.
                conn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on a non-200 status or on any exception, including a missing package in the
        // shortcut branch.
        return data ? "2" : "4";
    }

    @Override
    protected final void onPostExecute(String result) {
        // Runs on the main thread once doInBackground has returned, so the handler receives the
        // result string as msg.obj.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handler.sendMessage(msg);
    }
}
