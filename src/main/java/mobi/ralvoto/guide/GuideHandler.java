package mobi.ralvoto.guide;

import android.os.Handler;
import android.os.Message;

import mobi.ralvoto.guide.apps.GuideInfo;

final class GuideHandler extends Handler {
    final Guide_Activity activity;

    GuideHandler(Guide_Activity guideActivity) {
        activity = guideActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.guideInfo = (GuideInfo) message.obj;
                activity.refreshList();
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.cancel();
                }
                activity.listView.setVisibility(0);
                activity.emptyText.setVisibility(8);
                break;
            case 1:
                activity.listView.setVisibility(8);
                activity.emptyText.setVisibility(0);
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
