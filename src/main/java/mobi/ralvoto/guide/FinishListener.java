/*
 * Ends the Guide_Activity when a loading-dialog cancel reports true. A false result leaves the
 * activity open.
 */
package mobi.ralvoto.guide;

import mobi.ralvoto.guide.common.DialogCancelListener;

final class FinishListener implements DialogCancelListener {
    final Guide_Activity activity;


    FinishListener(Guide_Activity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public final void onCanceled(Boolean result) {
        // Unboxes result, so a null argument throws a NullPointerException.
        if (result) {
            activity.finish();
        }
    }
}
