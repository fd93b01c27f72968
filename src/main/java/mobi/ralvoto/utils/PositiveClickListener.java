/*
 * On click, sets startedByUser, then finishes the TaskUI, so the flag is already set when it
 * closes.
 */
package mobi.ralvoto.utils;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener {
    final TaskUI taskUI;

    PositiveClickListener(TaskUI taskUI) {
        this.taskUI = taskUI;
    }

    public final void onClick(View view) {
        taskUI.startedByUser = true;
        taskUI.finish();
    }
}
