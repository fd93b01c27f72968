/*
 * Applies guide-loading results to a Guide_Activity on the thread where the handler was created.
 * Code 0 stores the GuideInfo from message.obj, rebuilds the list, dismisses the progress dialog
 * and shows the list. Code 1 hides the list and shows the empty text instead. Code 3 only stores
 * the info and rebuilds the list, and leaves the dialog and the view visibility untouched. Other
 * codes, including 2, are ignored.
 */
package mobi.ralvoto.guide;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import mobi.ralvoto.guide.apps.GuideInfo;

final class GuideHandler extends Handler {
    final Guide_Activity activity;

    GuideHandler(Guide_Activity guideActivity) {
        activity = guideActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // message.obj must be a GuideInfo. refreshList reads activity.guideInfo, so this
                // assignment has to come before that call.
                activity.guideInfo = (GuideInfo) message.obj;
                activity.refreshList();
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.cancel();
                }
                activity.listView.setVisibility(View.VISIBLE);
                activity.emptyText.setVisibility(View.GONE);
                break;
            case 1:
                activity.listView.setVisibility(View.GONE);
                activity.emptyText.setVisibility(View.VISIBLE);
                if(activity.progressDialog!=null&&activity.progressDialog.isShowing()){
        			activity.progressDialog.cancel();
        		}
                break;
            case 3:
        		activity.guideInfo = (GuideInfo)message.obj;
        		activity.refreshList();
        		break;
                
        }
    }
}
