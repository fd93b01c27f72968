/*
 * Click handler that only dismisses the popup it was given, leaving the note and the editor
 * untouched, unlike PopupSelectClickListener.
 */
package org.ralvoto.note7.notelist;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissClickListener
        implements android.view.View.OnClickListener {
    final RemoveNoteClickListener owner;
    final PopupWindow popup;

    PopupDismissClickListener(RemoveNoteClickListener removeListener, PopupWindow window) {
        owner = removeListener;
        popup = window;
    }

    public final void onClick(View view) {
        popup.dismiss();
    }
}
