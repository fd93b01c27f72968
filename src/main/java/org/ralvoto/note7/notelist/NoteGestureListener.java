/*
 * Gesture callbacks for the note list, fed by NoteTouchListener after it stores the touched row in
 * the adapter. A tap opens the editor on that row's note. A leftward scroll shows or hides a row's
 * delete text and can turn the activity's action button into a cancel button. A press while a
 * delete text is showing hides it again. State is shared through the adapter's swipedHolder and
 * touchedHolder, so touchedHolder must be set before any callback runs.
 */
package org.ralvoto.note7.notelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.ralvoto.note7.activity.EditNoteActivity;
import org.ralvoto.note7.activity.NoteListActivity;
import org.ralvoto.notes7.R;

final class NoteGestureListener
        extends GestureDetector.SimpleOnGestureListener {
    final NoteListAdapter adapter;
    Context context;

    public NoteGestureListener(NoteListAdapter adapter, Context context) {
        super();
        this.adapter = adapter;
        this.context = context;
    }

    public final boolean onDoubleTap(MotionEvent e) {
        System.out.println("gesture===onDoubleTap");
        return super.onDoubleTap(e);
    }

    public final boolean onDoubleTapEvent(MotionEvent e) {
        System.out.println("gesture===onDoubleTapEvent");
        return super.onDoubleTapEvent(e);
    }

    /**
     * The result is returned through NoteTouchListener.onTouch; false reports the down event as
     * not consumed.
     */
    public final boolean onDown(MotionEvent e) {
        boolean flag;
        System.out.println("gesture===onDown");
        // Because && binds tighter than ||, touchedHolder is read only when swipedHolder exists
        // and its delete text is not visible. With no swipe yet, the press simply passes as
        // handled.
        if (adapter.swipedHolder == null
                || adapter.swipedHolder.deleteText.getVisibility() != View.VISIBLE
                && adapter.touchedHolder.deleteText.getVisibility() != View.VISIBLE) {
            flag = true;
        } else {
            // a delete button is showing: hide it and restore the "new note" action
            adapter.swipedHolder.deleteText.setVisibility(View.GONE);
            adapter.touchedHolder.deleteText.setVisibility(View.GONE);
            adapter.swipedHolder.arrowIcon.setVisibility(View.VISIBLE);
            adapter.touchedHolder.arrowIcon.setVisibility(View.VISIBLE);
            ((NoteListActivity) adapter.context).actionButton.setText(R.string.new_note);
            ((NoteListActivity) adapter.context).actionButton.setOnClickListener(new
                    NewNoteClickListener(this));
            flag = false;
        }
        return flag;
    }

    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        System.out.println("gesture===onFling");
        // Reports every fling as consumed without acting on it.
        return true;
    }

    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);
    }

    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        System.out.println("gesture===onScroll");
        // a horizontal swipe toggles the delete button of the touched row
        if (distanceX > 30F) {
            // If the remembered row is showing its delete text, that text and the row's arrow are
            // hidden first.
            if (adapter.swipedHolder != null
                    && adapter.swipedHolder.deleteText.getVisibility() == View.VISIBLE) {
                adapter.swipedHolder.deleteText.setVisibility(View.GONE);
                adapter.swipedHolder.arrowIcon
                        .setVisibility(View.GONE);
            }
            // The first qualifying scroll on a row only records it. The next qualifying scroll on
            // the same row, which may come within the same drag, toggles its delete text. Showing
            // the text also switches the action button to cancel.
            if (adapter.swipedHolder != null
                    && adapter.swipedHolder.position == adapter.touchedHolder.position) {
                if (adapter.swipedHolder.deleteText.getVisibility() == View.VISIBLE) {
                    adapter.swipedHolder.deleteText.setVisibility(View.GONE);
                    adapter.swipedHolder.arrowIcon
                            .setVisibility(View.VISIBLE);
                } else {
                    adapter.swipedHolder.deleteText.setVisibility(View.VISIBLE);
                    adapter.swipedHolder.arrowIcon
                            .setVisibility(View.GONE);

                    ((NoteListActivity) adapter.context).actionButton.setText(R.string.cancel);
                    ((NoteListActivity) adapter.context).actionButton
                            .setOnClickListener(new CancelSelectionClickListener(
                                    this));
                }
            }
            // The touched row becomes the remembered row, and its delete text gets a new
            // DeleteNoteClickListener on every qualifying scroll event.
            adapter.swipedHolder = adapter.touchedHolder;
            adapter.touchedHolder.deleteText.setOnClickListener(new DeleteNoteClickListener(
                    this));
        }
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    public final void onShowPress(MotionEvent e) {
        System.out.println("gesture===onShowPress");
        super.onShowPress(e);
    }

    public final boolean onSingleTapConfirmed(MotionEvent e) {
        System.out.println("gesture===onSingleTapConfirmed");
        return true;
    }

    /**
     * Passes the tapped note, the whole list and its index to the editor. The list must be an
     * ArrayList of Parcelable notes for both casts to succeed.
     */
    public final boolean onSingleTapUp(MotionEvent e) {
        System.out.println("gesture===onSingleTapUp");
        Intent intent = new Intent(context,
                EditNoteActivity.class);
        intent.putExtra("note", (Parcelable) adapter.notes
                .get(adapter.touchedHolder.position));
        intent.putParcelableArrayListExtra("notes",
                (ArrayList) adapter.notes);
        intent.putExtra("index", adapter.touchedHolder.position);
        ((Activity) context).startActivity(intent);
        return true;
    }
}
