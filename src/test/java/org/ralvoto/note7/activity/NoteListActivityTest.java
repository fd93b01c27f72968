package org.ralvoto.note7.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.note7.db.NoteDatabase;
import org.ralvoto.note7.model.Note;
import org.ralvoto.note7.util.NoteColor;
import org.ralvoto.notes7.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoteListActivityTest {
    /**
     * Built anew for each test, since JUnit makes a new instance per test method.
     */
    private final ActivityController<NoteListActivity> list = Robolectric.buildActivity(NoteListActivity.class).setup();

    @Test
    public void newNoteIsListedInItsColourButEmptyTextIsRefused() {
        // actionButton opens the editor for a new note.
        list.get().actionButton.performClick();
        EditNoteActivity editor = editor();
        // tv_right saves. An empty text is refused with a toast and the editor stays open.
        editor.findViewById(R.id.tv_right).performClick();
        assertEquals(editor.getString(R.string.no_empty), ShadowToast.getTextOfLatestToast());
        // the remove popup of a new note clears its text
        TextView content = editor.findViewById(R.id.let_content);
        content.setText("mlik");
        popup(editor).getContentView().findViewById(R.id.btn_remove).performClick();
        assertEquals("", content.getText().toString());
        assertFalse(editor.isFinishing());

        content.setText("milk");
        editor.findViewById(R.id.rb_green).performClick();
        editor.findViewById(R.id.tv_right).performClick();
        View row = back(editor).getChildAt(0);
        assertEquals("milk", text(row, R.id.tv_content));
        // The row's text takes the note's colour.
        assertEquals(editor.getResources().getColor(R.color.text_green),
                ((TextView) row.findViewById(R.id.tv_content)).getCurrentTextColor());
        // The note was just saved, so it reads "moments ago".
        assertEquals("moments ago", text(row, R.id.tv_time));
    }

    @Test
    public void tappedNoteIsEditedAndSaved() {
        ListView rows = seed();
        // Row 1 is milk, because the list puts the newer bread first. dx 0 makes this a tap.
        EditNoteActivity editor = touch(rows.getChildAt(1), 0);
        TextView content = editor.findViewById(R.id.let_content);
        assertEquals("milk", content.getText().toString());
        editor.findViewById(R.id.iv_right).performClick();
        content.setText("milk and eggs");
        editor.findViewById(R.id.rb_red).performClick();
        editor.findViewById(R.id.tv_right).performClick();
        rows = back(editor);
        assertEquals(2, rows.getChildCount());
        // The edited note gets a new time, so it moves above bread.
        assertEquals("milk and eggs", text(rows.getChildAt(0), R.id.tv_content));
        assertEquals(NoteColor.RED, new NoteDatabase(editor).getNotes().get(0).getColor());
    }

    @Test
    public void noteIsDeletedFromTheEditorsPopupAndBySwipe() {
        EditNoteActivity editor = touch(seed().getChildAt(0), 0);
        PopupWindow popup = popup(editor);
        // The back key closes the popup without deleting.
        popup.getContentView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(popup.isShowing());
        // popup() presses iv_remove again, giving a new popup.
        popup = popup(editor);
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        popup(editor).getContentView().findViewById(R.id.btn_remove).performClick();
        ListView rows = back(editor);
        assertEquals(1, rows.getChildCount());

        // A swipe left of 120 px shows the row's delete button and turns the action button into
        // cancel.
        touch(rows.getChildAt(0), -120);
        assertEquals(list.get().getString(R.string.cancel), list.get().actionButton.getText().toString());
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertEquals(0, rows.getAdapter().getCount());
        // Deleting by swipe reaches the database too.
        assertEquals(0, new NoteDatabase(editor).getNotes().size());
    }

    /** Two notes in the list: bread above the older milk. */
    private ListView seed() {
        NoteDatabase notes = new NoteDatabase(list.get());
        // Id 0, since the database gives each note its own. Their times decide the order.
        notes.addNote(new Note(0, "milk", NoteColor.GREEN, "2015-03-07 09:05:00"));
        notes.addNote(new Note(0, "bread", NoteColor.BLUE, "2015-03-08 09:05:00"));
        return refresh();
    }

    private ListView refresh() {
        // pause then resume makes the list reload the notes.
        list.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return list.get().findViewById(R.id.lv_notes);
    }

    private EditNoteActivity editor() {
        return Robolectric.buildActivity(EditNoteActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
    }

    private static PopupWindow popup(EditNoteActivity editor) {
        editor.findViewById(R.id.iv_remove).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(editor.getApplication()).getLatestPopupWindow();
    }

    /** The list again once the editor has finished. */
    private ListView back(EditNoteActivity editor) {
        assertTrue(editor.isFinishing());
        return refresh();
    }

    /** A finger on the row, moved by dx; the editor that a tap opens. */
    private EditNoteActivity touch(View row, int dx) {
        // DOWN at step 0, MOVE at 1 and 2, UP at 3, 10 ms apart. x goes from 200 to 200 + dx in
        // thirds; for dx -120 that is 200, 160, 120, 80.
        for (int step = 0; step <= 3; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            row.dispatchTouchEvent(MotionEvent.obtain(0, 10 * step, action, 200 + dx * step / 3, 10, 0));
        }
        // Only a tap opens the editor. A swipe gives null.
        return dx == 0 ? editor() : null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
