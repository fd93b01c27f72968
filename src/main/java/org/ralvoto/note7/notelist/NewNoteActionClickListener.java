package org.ralvoto.note7.notelist;

import android.view.View;

/** The action icon of a new note: sends the text typed so far (ContentTextWatcher enables it). */
final class NewNoteActionClickListener
        implements View.OnClickListener {
    final NoteEditAdapter owner;
    final EditNoteHolder holder;

    NewNoteActionClickListener(NoteEditAdapter noteEditAdapter, EditNoteHolder editNoteHolder) {
        owner = noteEditAdapter;
        holder = editNoteHolder;
    }

    public final void onClick(View view) {
        ActionIconClickListener.send(owner, holder.contentEditor.getText().toString());
    }
}
