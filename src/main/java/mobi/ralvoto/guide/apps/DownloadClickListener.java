/*
 * Starts the APK download for the clicked app row through the DownloadLauncher singleton. It
 * passes the entry's APK URL, package, title and icon URL, together with the adapter's target
 * class.
 */
package mobi.ralvoto.guide.apps;

import android.view.View;

import mobi.ralvoto.guide.download.DownloadLauncher;

final class DownloadClickListener implements View.OnClickListener {

    final AppListAdapter adapter;

    final int position;

    DownloadClickListener(AppListAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        DownloadLauncher.getInstance(adapter.context).startDownloadService(((AppInfo)adapter.apps.get(position)).getApkUrl(), 
                                                                           ((AppInfo)adapter.apps.get(position)).getPackName(),
                                                                           ((AppInfo)adapter.apps.get(position)).getTitle(),
                                                                           adapter.targetClass,
                                                                           ((AppInfo)adapter.apps.get(position)).getIconUrl());

    }

}
