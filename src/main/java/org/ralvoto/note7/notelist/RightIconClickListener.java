package org.ralvoto.note7.notelist;

import android.view.View;

/** The edit icon of a saved note: its text becomes editable and "done" shows. */
final class RightIconClickListener
        implements View.OnClickListener {
    final NoteEditAdapter owner;
    final EditNoteHolder holder;

    RightIconClickListener(NoteEditAdapter noteEditAdapter, EditNoteHolder editNoteHolder) {
        owner = noteEditAdapter;
        holder = editNoteHolder;
    }

    public final void onClick(View view) {
        holder.contentEditor.setFocusableInTouchMode(true);
        holder.contentEditor.requestFocus();
        holder.rightText.setVisibility(View.VISIBLE);
        new ShowKeyboardTask(owner).run();
    }
}
