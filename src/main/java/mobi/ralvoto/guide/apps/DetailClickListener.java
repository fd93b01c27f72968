/*
 * Opens Detail_Activity for the clicked app row, passing the adapter's screen mode and the entry's
 * image URL as extras. Nothing happens when the entry has no image URL.
 */
package mobi.ralvoto.guide.apps;

import android.content.Intent;
import android.view.View;

import mobi.ralvoto.guide.Detail_Activity;
import mobi.ralvoto.guide.common.GuideConstants;

final class DetailClickListener implements View.OnClickListener {

    final AppListAdapter adapter;
    
    final int position;

    DetailClickListener(AppListAdapter adapter, int position) {

        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The entry is read from the adapter's list at click time, so the position must still be
        // valid in that list.
        String urlDetailIcon = ((AppInfo)adapter.apps.get(position)).getImageUrl();
        if(urlDetailIcon == null || "".equals(urlDetailIcon)){
            return;
        }
        
        Intent t = new Intent(adapter.context, Detail_Activity.class);
        t.putExtra("screen_mode", adapter.screenMode);
        t.putExtra(GuideConstants.EXTRA_DETAIL_ICON_KEY, ((AppInfo)adapter.apps.get(position)).getImageUrl());
        adapter.context.startActivity(t);
    }

}
