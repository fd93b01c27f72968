/*
 * Finishes the TaskUI when the dialog it is registered on is dismissed, without setting
 * finishedFlag or startedByUser.
 */
package mobi.ralvoto.utils;

import android.content.DialogInterface;

final class TaskUIDismissListener implements DialogInterface.OnDismissListener {
    final TaskUI taskUI;

    TaskUIDismissListener(TaskUI taskUI) {
        this.taskUI = taskUI;
    }

    public final void onDismiss(DialogInterface dialogInterface) {
        taskUI.finish();
    }
}
