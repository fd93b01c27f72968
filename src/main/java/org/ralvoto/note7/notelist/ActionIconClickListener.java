/*
 * Reads the note at its position when clicked, not when built, so it sends the content held at
 * click time. send wraps a plain-text ACTION_SEND in an untitled chooser and starts it from the
 * adapter's context.
 */
package org.ralvoto.note7.notelist;

import android.content.Intent;
import android.view.View;

import org.ralvoto.note7.model.Note;

/** The action icon of a saved note: sends its text to another app. */
final class ActionIconClickListener
        implements View.OnClickListener {
    final NoteEditAdapter owner;
    final int position;

    ActionIconClickListener(NoteEditAdapter noteEditAdapter, int notePosition) {
        owner = noteEditAdapter;
        position = notePosition;
    }

    public final void onClick(View view) {
        // The position must still be inside the adapter's notes list, or get throws.
        send(owner, ((Note) owner.notes.get(position)).getContent());
    }

    static void send(NoteEditAdapter adapter, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        adapter.context.startActivity(Intent.createChooser(intent, null));
    }
}
