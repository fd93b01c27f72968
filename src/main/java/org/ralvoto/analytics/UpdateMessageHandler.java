/*
 * Handles uiHandler messages by what. Message 1 logs a result string from msg.obj, 2 builds and
 * shows the update dialog, 3 shows the no-update toast only when checkDone is set, and 4 always
 * shows it. Every path returns false, so the Handler's own handleMessage still runs afterwards.
 */
package org.ralvoto.analytics;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

final class UpdateMessageHandler implements Handler.Callback {
    final UpdateChecker checker;
    final Context context;

    UpdateMessageHandler(UpdateChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // msg.obj must be a String or null; a null result fails every comparison and is
                // logged by the last branch.
                String result = (String) msg.obj;
                if ("3".equals(result)) {
                    Log.i("UserUtils", "upload appinfo  successful" + result);
                } else if ("1".equals(result)) {
                    Log.i("UserUtils", "upload devinfo  successful" + result);
                } else if ("2".equals(result)) {
                    Log.i("UserUtils", "upload devinfo  failed" + result);
                } else if ("4".equals(result)) {
                    Log.i("UserUtils", "upload appinfo  failed" + result);
                } else {
                    Log.i("UserUtils", "Other causes of failed" + result);
                }
            }

            break;
            case 2: {
                // The dialog is stored in checker so that TestActivity can dismiss it in onStop
                // and DownloadClickListener can dismiss it after opening the link. The replaceAll
                // strips each escaped br tag from verChange.
                checker.dialog = new AlertDialog.Builder(context)
                .setTitle(StringIds.updateTitle)
                .setMessage(checker.verChange.replaceAll("&lt;br/&gt;", ""))
                .setPositiveButton(StringIds.updateButtonText,
                                   new DownloadClickListener(checker, context))
                .setNegativeButton(StringIds.cancelButtonText, new CancelClickListener(checker))
                .show();
            }

            break;
            case 3: {
                // While checkDone is false, message 3 returns without a toast; TestActivity sets
                // the flag before its button-started fetch.
                if (!checker.checkDone)
                    return false;
                else
                    Toast.makeText(checker.context,
                                   checker.context.getResources().getString(StringIds.noUpdateMessage),
                                   Toast.LENGTH_SHORT)
                    .show();
            }

            break;
            case 4: {
                Toast.makeText(checker.context,
                               checker.context.getResources().getString(StringIds.noUpdateMessage),
                               Toast.LENGTH_SHORT)
                .show();
            }
            break;
            default:
                break;
        }
        return false;
    }
}
