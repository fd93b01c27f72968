/*
 * Shows queued DialogConfig items one at a time in a dedicated activity. enqueue adds to a static
 * list shared by all instances and guarded by synchronizing on that list; start launches the
 * activity in a new task. onCreate takes the head item, replaces its positive and neutral
 * listeners with this instance's own, and shows the dialog. onDestroy either runs the saved
 * actions or, if neither ran, puts the item back at the head and restarts the activity.
 */
package mobi.ralvoto.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import mobi.ralvoto.dialog.DialogBuilder;
import mobi.ralvoto.dialog.DialogConfig;

public class TaskUI extends Activity {

    /**
     * Raw list used first in, first out, except that onDestroy can push an item back to the front.
     */
    private final static List pendingViews = new ArrayList();

    public static void enqueue(DialogConfig dialogConfig) {
        synchronized (pendingViews) {
            pendingViews.add(dialogConfig);
        }
    }

    /**
     * Returns null on an empty queue; onCreate takes that as nothing left to show.
     */
    private static DialogConfig pollPending() {
        DialogConfig dialogConfig = null;
        synchronized (pendingViews) {
            if (pendingViews.size() > 0) {
                dialogConfig = (DialogConfig) pendingViews.get(0);
                pendingViews.remove(0);
            }
        }
        return dialogConfig;
    }

    public synchronized static void start(Context context) {
        final Intent starter = new Intent(context, TaskUI.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    private final DialogInterface.OnDismissListener dismissListener = new TaskUIDismissListener(this);
    boolean startedByUser = false;

    private final View.OnClickListener defaultClickListener = new PositiveClickListener(this);
    boolean finishedFlag = false;

    private final View.OnClickListener cancelClickListener = new NegativeClickListener(this);

    private View.OnClickListener positiveAction = null;

    private View.OnClickListener negativeAction = null;

    private DialogConfig currentItem = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        boolean shouldDelay = false;
        // The saved positive action runs only when startedByUser is true, and the negative one
        // only when finishedFlag is true; both can run. Either run marks the item as handled, so
        // it is not re-queued.
        if (positiveAction != null && startedByUser) {
            positiveAction.onClick(null);
            shouldDelay = true;
        }
        if (negativeAction != null && finishedFlag) {
            negativeAction.onClick(null);
            shouldDelay = true;
        }
        // The custom view is detached from its old parent so that a new dialog can attach it
        // again. Restoring the original listeners undoes the swap made in onCreate, so the next
        // instance saves the real actions instead of this instance's wrappers.
        if (!shouldDelay && currentItem != null && currentItem.customView != null) {
            // put current view back.
            ViewGroup curAddedGroup = (ViewGroup) currentItem.customView.getParent();
            if (curAddedGroup != null) {
                curAddedGroup.removeView(currentItem.customView);
            }
            currentItem.positiveListener = positiveAction;
            currentItem.neutralListener = negativeAction;
            DialogConfig item = currentItem;
            // Re-queue at the front so it is shown next.
            synchronized (pendingViews) {
                pendingViews.add(0, item);
            }
            start(getApplicationContext());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentItem = pollPending();
        if (currentItem != null) {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            // Only non-null listeners are swapped, so a button with no listener keeps none and its
            // saved action stays null.
            if (currentItem.positiveListener != null) {
                positiveAction = currentItem.positiveListener;
                currentItem.positiveListener = defaultClickListener;
            }

            if (currentItem.neutralListener != null) {
                negativeAction = currentItem.neutralListener;
                currentItem.neutralListener = cancelClickListener;
            }
            dialogBuilder.setParams(currentItem);
            dialogBuilder.setDismissListener(dismissListener);
            dialogBuilder.setGravityCenter().show();
        } else {
            finish();

            moveTaskToBack(true);
            System.exit(0);
        }
    }

}
