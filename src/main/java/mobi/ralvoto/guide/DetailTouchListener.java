/*
 * Finishes the detail activity when a touch ends, on ACTION_UP. It returns true for every event,
 * so the view's own touch handling never runs.
 */
package mobi.ralvoto.guide;

import android.view.MotionEvent;
import android.view.View;

final class DetailTouchListener implements View.OnTouchListener {
    final Detail_Activity activity;

    DetailTouchListener(Detail_Activity detailActivity) {
        activity = detailActivity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            activity.finish();
        }
        return true;
    }
}
