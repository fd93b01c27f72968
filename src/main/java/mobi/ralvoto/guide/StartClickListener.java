/*
 * On click, calls launchTarget() on the Guide_Activity it holds; the activity does the rest.
 */
package mobi.ralvoto.guide;

import android.view.View;

final class StartClickListener implements View.OnClickListener {
    final Guide_Activity activity;

    StartClickListener(Guide_Activity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.launchTarget();
    }
}
