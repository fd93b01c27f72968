package mobi.ralvoto.guide;

import mobi.ralvoto.guide.common.FinishCallback;

final class FinishListener implements FinishCallback {
    final Guide_Activity activity;


    FinishListener(Guide_Activity guideActivity) {
        activity = guideActivity;
    }

    @Override
    public final void onFinish(Boolean result) {
        if (result) {
            activity.finish();
        }
    }
}
