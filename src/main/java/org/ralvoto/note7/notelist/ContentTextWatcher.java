/*
 * Keeps a holder's action icon in step with the editor text after each change, going only by the
 * length of the resulting text.
 */
package org.ralvoto.note7.notelist;

import android.text.Editable;
import android.text.TextWatcher;

/** A new note's text: the action icon is enabled while there is text to send. */
final class ContentTextWatcher
        implements TextWatcher {
    final NoteEditAdapter owner;
    final EditNoteHolder holder;

    ContentTextWatcher(NoteEditAdapter noteEditAdapter, EditNoteHolder editNoteHolder) {
        owner = noteEditAdapter;
        holder = editNoteHolder;
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public final void afterTextChanged(Editable s) {
        // Selected is true exactly when clickable is false, so the two states always flip
        // together: deleting the last character gives length 0, which makes the icon selected and
        // not clickable.
        holder.actionIcon.setSelected(s.length() == 0);
        holder.actionIcon.setClickable(s.length() != 0);
    }
}
