/*
 * Process-wide entry point that starts the guide download task and the APK download service. Both
 * use the Context that was stored when the singleton was first created.
 */
package mobi.ralvoto.guide.download;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import mobi.ralvoto.guide.common.GuideConstants;
import mobi.ralvoto.guide.service.apkDownLoaderService;

public final class DownloadLauncher {
    
    private static DownloadLauncher instance;
    
    private Context context;
    
    private DownloadLauncher(Context context){
        this.context = context;
    }
    
    /**
     * Only the Context from the first call is kept. Contexts passed on later calls are ignored,
     * and the check is not synchronized.
     */
    public static DownloadLauncher getInstance(Context context){
        if(instance == null){
            instance = new DownloadLauncher(context);
        }
        
        return instance;
    }
    
    /**
     * Starts an asynchronous fetch that reports back to the handler with messages whose what is 0,
     * 1 or 3.
     */
    public final void loadGuide(Handler handler, SharedPreferences prefs){
        GuideLoadTask task = new GuideLoadTask(context, handler, prefs);
        task.execute(new String[0]);
    }
    
    /**
     * Hands the download details to apkDownLoaderService as intent extras, and the service does
     * the work.
     */
    public final void startDownloadService(String apkUrl, String pack, String title, String mainClass, String iconUrl){
        Intent t = new Intent(context, apkDownLoaderService.class);
        t.putExtra(GuideConstants.EXTRA_APK_URL, apkUrl);
        t.putExtra(GuideConstants.EXTRA_APK_PACKAGE, pack);
        t.putExtra(GuideConstants.EXTRA_APK_NAME, title);
        t.putExtra(GuideConstants.EXTRA_MAIN_CLASS, mainClass);
        t.putExtra(GuideConstants.EXTRA_ICON_URL, iconUrl);
        context.startService(t);
    }
    
}
