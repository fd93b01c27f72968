package org.ralvoto.note7.notelist;

import android.view.View;

/** The remove icon of a new note: the same popup, whose confirm clears the text. */
final class NewNoteRemoveClickListener
        implements View.OnClickListener {
    final NoteEditAdapter owner;
    final EditNoteHolder holder;

    NewNoteRemoveClickListener(NoteEditAdapter noteEditAdapter, EditNoteHolder editNoteHolder) {
        owner = noteEditAdapter;
        holder = editNoteHolder;
    }

    public final void onClick(View view) {
        new RemoveNoteClickListener(owner, holder, 0).onClick(view);
    }
}
