/*
 * Dialog button handler that opens checker.apkUrl with an ACTION_VIEW intent and then dismisses
 * the checker's update dialog.
 */
package org.ralvoto.analytics;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class DownloadClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;
    final Context       context;

    DownloadClickListener(UpdateChecker checker, Context context) {
        this.checker = checker;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // apkUrl is read at click time, so it is whatever UpdateFetchTask last stored.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(checker.apkUrl));
        context.startActivity(intent);
        checker.dialog.dismiss();
    }
}
