/*
 * Supplies list rows for a list of AppInfo objects, building a fresh view on every call instead of
 * reusing convertView. An entry whose priority is not LEVEL_3 becomes a header showing its title.
 * Any other entry becomes an app row with icon, texts, weight percent and an action label chosen
 * from resolveStatus. The click listeners created here keep the adapter and the row position, and
 * they read the context, list, target class and screen mode from these package-visible fields.
 */
package mobi.ralvoto.guide.apps;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.ralvoto.guide.ButtonIdPair;
import mobi.ralvoto.guide.common.GuideConstants;

import org.ralvoto.notes7.R;

public final class AppListAdapter extends BaseAdapter {

    private final LayoutInflater inflater;
    
    private RelativeLayout itemLayout;

    final Context context;

    final ArrayList apps;

    final String targetClass;

    final int screenMode;

    /**
     * These public view fields are overwritten on each getView call, so they only ever refer to
     * the last row that was built.
     */
    public TextView headerView;

    public ImageView iconView;

    public TextView titleView;

    public TextView descView;

    public TextView percentView;

    public TextView actionView;

    public AppListAdapter(Context activity, ArrayList appInfos, String targetClass, int screenMode) {

        this.context = activity;
        this.inflater = LayoutInflater.from(activity);
        this.apps = appInfos;
        this.targetClass = targetClass;
        this.screenMode = screenMode;
    }

    @Override
    public final int getCount() {
        return apps.size();
    }

    /**
     * Returns null and 0 for every position, so callers must read entries from apps directly, as
     * the click listeners do.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if(((AppInfo)apps.get(position)).getPriority() != GuideConstants.LEVEL_3){
            view = inflater.inflate(R.layout.guide_header_item, null);
            headerView = (TextView)view.findViewById(R.id.header_title);
            headerView.setText(((AppInfo)apps.get(position)).getTitle());
        }else{
            view = inflater.inflate(R.layout.guide_app_item, null);
            iconView = (ImageView)view.findViewById(R.id.app_icon);
            titleView = (TextView)view.findViewById(R.id.app_title);
            descView = (TextView)view.findViewById(R.id.app_desc);
            percentView = (TextView)view.findViewById(R.id.app_percent);
            actionView = (TextView)view.findViewById(R.id.app_action);
            itemLayout = (RelativeLayout)view.findViewById(R.id.app_item);
            
            // The image is the feed's placeholder bitmap until GuideNotifier swaps in the loaded
            // icon.
            iconView.setBackgroundDrawable(new BitmapDrawable(((AppInfo)apps.get(position)).getImage()));
            titleView.setText(((AppInfo)apps.get(position)).getTitle());
            descView.setText(((AppInfo)apps.get(position)).getDesc());
            // The weight string is shown as-is with "%" appended, for example "35" shows as "35%".
            percentView.setText(((AppInfo)apps.get(position)).getWeight()+"%");
            itemLayout.setOnClickListener(new DetailClickListener(this, position));
            // The install check runs each time the row is drawn, so the label follows installs
            // made since the last draw.
            String status = ((AppInfo)apps.get(position)).resolveStatus(context.getPackageManager(), context);
            // An installed app gets a disabled action with no click listener. An update or a
            // missing app gets an enabled action that starts the download service.
            if(status.equals(GuideConstants.INSTALLED)){
                actionView.setText(context.getResources().getString(R.string.installed));
                actionView.setTextColor(context.getResources().getColor(ButtonIdPair.disabled_text));
                actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.installed_icon), null);
                actionView.setEnabled(false);
            }else{
                actionView.setTextColor(context.getResources().getColor(ButtonIdPair.enabled_text));
                if(status.equals(GuideConstants.UPDATE_AVAILABLE)){
                    actionView.setText(context.getResources().getString(R.string.update));
                }else{
                    actionView.setText(context.getResources().getString(R.string.download));
                }
                actionView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.drawable.download_icon), null);
                actionView.setEnabled(true);
                actionView.setOnClickListener(new DownloadClickListener(this, position));
            }
        }
        return view;

    }

}
