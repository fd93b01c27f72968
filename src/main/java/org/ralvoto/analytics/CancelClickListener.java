/*
 * Dismisses the checker's dialog field on click, whatever dialog and button delivered the event;
 * both arguments are ignored.
 */
package org.ralvoto.analytics;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;

    CancelClickListener(UpdateChecker checker) {
        this.checker = checker;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        checker.dialog.dismiss();
    }
}
