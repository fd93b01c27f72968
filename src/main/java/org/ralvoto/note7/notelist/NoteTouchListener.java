/*
 * Row touch handler. It records the touched row's holder in the adapter before passing the event
 * to the shared gesture detector, whose callbacks depend on that holder.
 */
package org.ralvoto.note7.notelist;

import android.view.MotionEvent;
import android.view.View;

final class NoteTouchListener
        implements android.view.View.OnTouchListener {
    final NoteListAdapter adapter;

    NoteTouchListener(NoteListAdapter noteListAdapter) {
        adapter = noteListAdapter;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        adapter.touchedHolder = (NoteViewHolder) view.getTag();
        return adapter.gestureDetector.onTouchEvent(motionEvent);
    }
}
