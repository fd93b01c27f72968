/*
 * Action button handler installed after a note is deleted. It opens the note editor with no
 * extras, using the adapter context reached through the delete listener.
 */
package org.ralvoto.note7.notelist;

import android.content.Intent;
import android.view.View;

import org.ralvoto.note7.activity.EditNoteActivity;

final class OpenEditorFromDeleteListener
        implements android.view.View.OnClickListener {
    OpenEditorFromDeleteListener(DeleteNoteClickListener deleteNoteClickListener) {
        listener = deleteNoteClickListener;
    }

    public final void onClick(View view){
        Intent intent = new Intent(listener.gestureListener.adapter.context,
                EditNoteActivity.class);
        listener.gestureListener.adapter.context.startActivity(intent);
    }

    final DeleteNoteClickListener listener;
}
