package org.ralvoto.note7.notelist;

import android.view.View;

/** The right icon of a new note (already editable): shows or hides the header with date and colours. */
final class NewNoteRightIconClickListener
        implements View.OnClickListener {
    final NoteEditAdapter owner;
    final EditNoteHolder holder;

    NewNoteRightIconClickListener(NoteEditAdapter noteEditAdapter, EditNoteHolder editNoteHolder) {
        owner = noteEditAdapter;
        holder = editNoteHolder;
    }

    public final void onClick(View view) {
        holder.container.isShow = !holder.container.isShow;
        holder.headerLayout.setPadding(0, holder.container.isShow ? 0 : -59, 0, 0);
    }
}
