/*
 * Saves an edited note when "done" is tapped. Non-empty text replaces the stored note at position,
 * keeping its id and taking the adapter's selected colour and the current time, and then the
 * activity finishes with result code 1. Empty text only shows a toast.
 */
package org.ralvoto.note7.notelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Date;

import org.ralvoto.note7.activity.NoteListActivity;
import org.ralvoto.note7.model.Note;
import org.ralvoto.note7.util.DateUtil;
import org.ralvoto.notes7.R;

final class EditDoneClickListener
        implements View.OnClickListener {

    EditDoneClickListener(NoteEditAdapter noteEditAdapter, int notePosition, EditNoteHolder editNoteHolder) {
        owner = noteEditAdapter;
        position = notePosition;
        holder = editNoteHolder;
    }

    public final void onClick(View view) {
        // This is the pattern DateUtil.getDisplayTime parses, so the saved time can later be shown
        // as relative time.
        String date = DateUtil.formatDate("yyyy-MM-dd HH:mm:ss", new Date());
        if(!holder.contentEditor.getText().toString().equals("")) {
            owner.noteStore.updateNote(new Note(((Note) owner.notes.get(position)).getId(),
                    holder.contentEditor.getText().toString(), owner.selectedColor, date));
            // owner.context must be an Activity, or these casts throw ClassCastException.
            Intent intent = new Intent(owner.context, NoteListActivity.class);
            ((Activity) owner.context).setResult(1, intent);
            ((Activity) owner.context).finish();
        } else {
            Toast.makeText(owner.context, R.string.no_empty, Toast.LENGTH_SHORT).show();
        }
    }

    final NoteEditAdapter owner;
    final int position;
    final EditNoteHolder holder;
}
