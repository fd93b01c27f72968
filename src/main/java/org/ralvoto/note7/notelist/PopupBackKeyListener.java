/*
 * Key listener that dismisses the given popup when a back key event arrives and ignores every
 * other key. It always returns false, so the key event still continues to other handlers.
 */
package org.ralvoto.note7.notelist;

import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

final class PopupBackKeyListener implements View.OnKeyListener {
    PopupBackKeyListener(RemoveNoteClickListener removeListener, PopupWindow window) {
        owner = removeListener;
        popup = window;
    }

    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        System.out.println("==back");
        if(keyCode == KeyEvent.KEYCODE_BACK && (popup != null || popup.isShowing())) {
            popup.dismiss();
        }

        return false;
    }

    final RemoveNoteClickListener owner;
    final PopupWindow popup;
}
