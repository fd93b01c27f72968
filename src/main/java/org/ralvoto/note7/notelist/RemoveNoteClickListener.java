/*
 * Tapping the remove icon opens a full-width confirmation popup at the bottom of the screen. The
 * confirm button, the cancel button and the Back key each get a listener that holds this object
 * and the popup, so each can read the adapter, holder and position and dismiss the popup.
 */
package org.ralvoto.note7.notelist;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import org.ralvoto.notes7.R;

/** The remove icon: a popup whose confirm removes the note, whose other button or Back closes it. */
final class RemoveNoteClickListener
        implements View.OnClickListener {
    final NoteEditAdapter adapter;
    final EditNoteHolder holder;
    /**
     * NewNoteRemoveClickListener sets this to 0 when it opens the popup for an unsaved note.
     */
    final int position;

    RemoveNoteClickListener(NoteEditAdapter noteEditAdapter, EditNoteHolder editNoteHolder, int notePosition) {
        adapter = noteEditAdapter;
        holder = editNoteHolder;
        position = notePosition;
    }

    public final void onClick(View view) {
        View content = adapter.inflater.inflate(R.layout.popup_remove, null);
        PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(adapter.context.getResources().getColor(R.color.transparent)));
        content.findViewById(R.id.btn_remove).setOnClickListener(new PopupSelectClickListener(this, popup));
        content.findViewById(R.id.btn_cancel).setOnClickListener(new PopupDismissClickListener(this, popup));
        // The content view must be able to take focus in touch mode, or its key listener never
        // receives Back.
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new PopupBackKeyListener(this, popup));
        popup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }
}
