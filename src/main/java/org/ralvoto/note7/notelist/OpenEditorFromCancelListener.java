/*
 * Action button handler installed when a swipe selection is cancelled. It opens the note editor
 * with no extras, reaching the context through the cancel listener's gesture listener and adapter.
 */
package org.ralvoto.note7.notelist;

import android.content.Intent;
import android.view.View;

import org.ralvoto.note7.activity.EditNoteActivity;

final class OpenEditorFromCancelListener
        implements android.view.View.OnClickListener {
    OpenEditorFromCancelListener(CancelSelectionClickListener cancelSelectionClickListener) {
        listener = cancelSelectionClickListener;
    }

    public final void onClick(View view){
        Intent intent = new Intent(listener.gestureListener.adapter.context,
                EditNoteActivity.class);
        listener.gestureListener.adapter.context.startActivity(intent);
    }

    final CancelSelectionClickListener listener;
}
