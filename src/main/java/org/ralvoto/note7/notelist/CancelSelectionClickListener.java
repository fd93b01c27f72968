/*
 * Click handler that backs out of a pending row deletion in the note list. When either the swiped
 * or the touched row is showing its delete text, it hides both delete texts, restores both arrows,
 * and turns the activity's action button back into a new-note button.
 */
package org.ralvoto.note7.notelist;

import android.view.View;

import org.ralvoto.note7.activity.NoteListActivity;
import org.ralvoto.notes7.R;

final class CancelSelectionClickListener
        implements View.OnClickListener {
    CancelSelectionClickListener(NoteGestureListener noteGestureListener) {
        gestureListener = noteGestureListener;
    }

    public final void onClick(View view) {
        // Both swipedHolder and touchedHolder are read here. The gesture listener installs this
        // handler only after a swipe has set swipedHolder, and the touch listener sets
        // touchedHolder.
        if (gestureListener.adapter.swipedHolder.deleteText.getVisibility() == View.VISIBLE
                || gestureListener.adapter.touchedHolder.deleteText.getVisibility() == View.VISIBLE) {
            gestureListener.adapter.swipedHolder.deleteText.setVisibility(View.GONE);
            gestureListener.adapter.touchedHolder.deleteText.setVisibility(View.GONE);
            gestureListener.adapter.swipedHolder.arrowIcon.setVisibility(View.VISIBLE);
            gestureListener.adapter.touchedHolder.arrowIcon.setVisibility(View.VISIBLE);
            ((NoteListActivity) gestureListener.adapter.context).actionButton.setText(R.string.new_note);
            ((NoteListActivity) gestureListener.adapter.context).actionButton
                    .setOnClickListener(new OpenEditorFromCancelListener(this));
        }
    }

    final NoteGestureListener gestureListener;
}
