/*
 * Loads one bitmap into the activity's bitmap field, then messages its handler with 0 when loaded
 * or 1 when null; the field is set before the message is sent.
 */
package mobi.ralvoto.guide;

import mobi.ralvoto.guide.common.BitmapLoader;

final class ImageLoadTask implements Runnable {
    final Detail_Activity activity;

    final String url;

    ImageLoadTask(Detail_Activity detailActivity, String imageUrl) {
        activity = detailActivity;
        url = imageUrl;
    }

    @Override
    public final void run() {
        activity.bitmap = BitmapLoader.getInstance(activity).loadBitmap(url, false);
        activity.handler.sendEmptyMessage(activity.bitmap != null ? 0 : 1);
    }
}
