/*
 * Timer task that toggles the soft keyboard through InputMethodManager; NoteEditAdapter schedules
 * it 500 ms after building a new-note page. It runs on the timer's thread.
 */
package org.ralvoto.note7.notelist;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

final class ShowKeyboardTask extends TimerTask {
    ShowKeyboardTask(NoteEditAdapter noteEditAdapter) {
        owner = noteEditAdapter;
    }

    public final void run() {
        ((InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE))
                .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    final NoteEditAdapter owner;
}
