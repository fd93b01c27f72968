/*
 * On click, finishes the Guide_Activity it was built with; nothing else runs.
 */
package mobi.ralvoto.guide;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final Guide_Activity activity;

    CancelClickListener(Guide_Activity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
