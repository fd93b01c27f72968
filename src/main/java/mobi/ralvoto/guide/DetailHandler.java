/*
 * Applies the result of the image load to the views of a Detail_Activity, on the thread whose
 * looper was current when the handler was built. Code 0 shows the loaded bitmap in centerImage and
 * hides the loading container. Code 1 hides the image and shows the container with the failure
 * text and the failure background. Any other code is ignored.
 */
package mobi.ralvoto.guide;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.ralvoto.notes7.R;

final class DetailHandler extends Handler {
    final Detail_Activity activity;

    DetailHandler(Detail_Activity detailActivity) {
        activity = detailActivity;
    }

    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                activity.centerImage.setVisibility(View.VISIBLE);
                activity.container.setVisibility(View.GONE);
                activity.centerImage.setBackgroundColor(Color.TRANSPARENT);
                // Takes the picture from activity.bitmap, not from message.obj, so the bitmap must
                // already be stored in that field when code 0 arrives.
                activity.centerImage.setImageBitmap(activity.bitmap);
                break;

            case 1:
                activity.centerImage.setVisibility(View.GONE);
                activity.container.setVisibility(View.VISIBLE);
                activity.centerImage.setBackgroundColor(Color.TRANSPARENT);
                activity.statusText.setText(activity.getResources().getString(R.string.load_failed));
                activity.loadingImage.setBackgroundResource(R.drawable.load_failed);
                break;
        }
    }

}
