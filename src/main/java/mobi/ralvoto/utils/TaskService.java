/*
 * Decides whether a licence check should run, fetches a ReminderEvent through ResponseReader, and
 * passes its code to callbacks on the listener from ReminderPrefs.createListener. It then arms the
 * next alarm through AlarmScheduler. Licence state and the last result are read again only after
 * the callbacks have run.
 */
package mobi.ralvoto.utils;

import android.app.IntentService;
import android.content.Intent;

import java.util.Date;

import mobi.ralvoto.checker.AlarmScheduler;
import mobi.ralvoto.licence.LicenceListener;
import mobi.ralvoto.util.ReminderEvent;
import mobi.ralvoto.util.ReminderPrefs;
import mobi.ralvoto.util.ResponseReader;

/**
 * Runs the background check and schedules the next alarm.
 */
public class TaskService extends IntentService {

    public TaskService() {
        super("TaskService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean startByManual = false;
        boolean inProgress = true;
        // An invalid licence makes a forced check the default, but getBooleanExtra returns the
        // extra whenever it is present. An intent carrying start_by_manual=false, as TaskReceiver
        // sends, still takes the once-a-day path.
        if (!ReminderPrefs.isLicenceValid(getApplicationContext())) {
            startByManual = true;
        }
        if (intent != null) {
            startByManual = intent.getBooleanExtra("start_by_manual", startByManual);
        }
        if (!startByManual) {
            // Skip the check if it already ran today.
            Date nowDate = ReminderPrefs.getNowDate();
            // When the current time is after the daily check date, the check always runs;
            // otherwise it runs unless the last alarm fell on today's calendar day.
            if (!nowDate.after(ReminderPrefs.getDailyCheckDate())) {
                Date lastAlarmDate = ReminderPrefs.getLastAlarmDate();
                // Compare dates only, without the time of day.
                lastAlarmDate = new Date(lastAlarmDate.getYear(), lastAlarmDate.getMonth(),
                                lastAlarmDate.getDate());
                Date thisDate = new Date(nowDate.getYear(), nowDate.getMonth(), nowDate.getDate());
                // Example: a last alarm at 23:10 and a current time of 08:00 on the same day both
                // truncate to midnight and compare equal, so inProgress becomes false.
                if (thisDate.equals(lastAlarmDate)) {
                    inProgress = false;
                }
            }
        }
        if (inProgress) {
            ReminderEvent event = ResponseReader.fetch(
                                      this, ReminderPrefs.getProductKey(this),
                                      ReminderPrefs.getChannelId(this));
            LicenceListener l = ReminderPrefs.createListener(this, startByManual);
            // Code 200 runs the network-ok, parse and parser-end sequence. Codes 1, 2 and 3 each
            // report their own error and then onNetworkErrorEnd. Any other code calls nothing, but
            // execution still reaches the alarm scheduling below.
            switch (event.code) {
                case 200: {
                    l.onNetworkOk();
                    l.parseLicence(event);
                    l.onParserEnd();
                }
                break;
                case 1: {
                    l.onNetworkJsonError();
                    l.onNetworkErrorEnd();
                }
                break;
                case 2: {
                    l.onNetworkTimeout();
                    l.onNetworkErrorEnd();
                }
                break;
                case 3: {
                    l.onNetworkInvalid();
                    l.onNetworkErrorEnd();
                }
                break;
                default: {
                    // Unknown error, do nothing
                }
                break;
            }
        }
        // Either an invalid licence or a last result of "error" arms the validity-checker alarm
        // instead of the daily one.
        if (!ReminderPrefs.isLicenceValid(getApplicationContext())
                || "error".equals(ReminderPrefs.getLastResult())) {
            AlarmScheduler.installValidCheckerAlarm2(getApplicationContext());
        } else {
            AlarmScheduler.installDailyAlarm2(getApplicationContext());
        }
    }
}
