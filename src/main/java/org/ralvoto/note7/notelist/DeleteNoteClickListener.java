/*
 * Click handler for a row's delete text. It removes the touched note from the database and from
 * the adapter's list, resets the action button to open the editor, and redraws the list.
 */
package org.ralvoto.note7.notelist;

import android.view.View;

import org.ralvoto.note7.activity.NoteListActivity;
import org.ralvoto.note7.model.Note;
import org.ralvoto.notes7.R;

final class DeleteNoteClickListener
        implements View.OnClickListener {

    DeleteNoteClickListener(NoteGestureListener noteGestureListener) {
        gestureListener = noteGestureListener;
    }

    public final void onClick(View view) {
        // Deletes from the database first, using the note's getId(). It then removes the list
        // entry at the same index, so the store and the list drop the same note.
        gestureListener.adapter.noteStore
                .deleteNote(((Note) gestureListener.adapter.notes
                        .get(gestureListener.adapter.touchedHolder.position)).getId());
        gestureListener.adapter.notes.remove(gestureListener.adapter.touchedHolder.position);

        // An emptied list switches the adapter to compact mode, which hides times and arrows and
        // attaches no touch handling on the next bind.
        if (gestureListener.adapter.notes.size() == 0 || gestureListener.adapter.notes == null) {
            gestureListener.adapter.compactMode = true;
        }
        ((NoteListActivity) gestureListener.adapter.context).actionButton.setText(R.string.new_note);
        ((NoteListActivity) gestureListener.adapter.context).actionButton
                .setOnClickListener(new OpenEditorFromDeleteListener(this));
        // Rebinds all rows, so the removed note disappears and the following rows take their new
        // positions.
        gestureListener.adapter.notifyDataSetChanged();
    }

    final NoteGestureListener gestureListener;
}
