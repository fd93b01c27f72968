/*
 * Confirm handler of the remove popup on an editor page; it reaches the adapter, holder and
 * position through the owning remove listener.
 */
package org.ralvoto.note7.notelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import org.ralvoto.note7.activity.NoteListActivity;
import org.ralvoto.note7.model.Note;

final class PopupSelectClickListener
        implements android.view.View.OnClickListener {
    final RemoveNoteClickListener owner;
    final PopupWindow popup;

    PopupSelectClickListener(RemoveNoteClickListener removeListener, PopupWindow window) {
        owner = removeListener;
        popup = window;
    }

    public final void onClick(View view) {
        // With no note list the page holds a new note, so removing clears the editor and closes
        // the popup. Otherwise the note at the owner's position is deleted from the database and
        // the activity finishes.
        if(owner.adapter.notes == null) {
            owner.holder.contentEditor.setText("");
            popup.dismiss();
        } else {
            owner.adapter.noteStore.deleteNote(((Note)owner.adapter.notes.get(owner.position)).getId());
            Intent intent = new Intent(owner.adapter.context, NoteListActivity.class);
            ((Activity)owner.adapter.context).setResult(1, intent);
            ((Activity)owner.adapter.context).finish();
        }
    }
}
