/*
 * Click handler that opens the note editor with an intent carrying no extras, unlike a row tap,
 * which passes the note, the list and the index.
 */
package org.ralvoto.note7.notelist;

import android.content.Intent;
import android.view.View;

import org.ralvoto.note7.activity.EditNoteActivity;

final class NewNoteClickListener
        implements android.view.View.OnClickListener {
    final NoteGestureListener gestureListener;
    
    NewNoteClickListener(NoteGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(gestureListener.adapter.context, EditNoteActivity.class);
		gestureListener.adapter.context.startActivity(intent);
    }
}
