/*
 * On click, sets finishedFlag, then finishes the TaskUI, so the flag is already set when it
 * closes.
 */
package mobi.ralvoto.utils;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener {
    final TaskUI taskUI;

    NegativeClickListener(TaskUI taskUI) {
        this.taskUI = taskUI;
    }

    public final void onClick(View view) {
        taskUI.finishedFlag = true;
        taskUI.finish();
    }
}
