/*
 * Runs on its own thread after an OK guide. It waits 200 ms, loads the icon bitmap for the current
 * app and for every dependency and option app, then sends the task's handler what=3 with the
 * guide. If there is no current app, it sends what=1 instead.
 */
package mobi.ralvoto.guide.download;

import android.os.Message;

import java.util.ArrayList;

import mobi.ralvoto.guide.apps.AppInfo;
import mobi.ralvoto.guide.apps.GuideInfo;

final class GuideNotifier implements Runnable {
    
    final GuideInfo guide;
    
    final GuideLoadTask task;
    
    GuideNotifier(GuideLoadTask task, GuideInfo guide){
        this.task = task;
        this.guide = guide;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } 
        
        Message message = new Message();
        AppInfo app = guide.getCurrApp();
        if(app == null){
            message.what = 1;
        }else{
            if(app != null && app.getIconUrl() != null){
                // Images are replaced in place on this background thread while the same AppInfo
                // objects may already be shown by the UI.
                app.setImage(task.cacheManager.loadBitmap(app.getIconUrl(), true));
            }
            
            message.what = 3; 
            
            // On the OK path, fetchGuide sets the dependency and option lists whenever it sets the
            // current app, so both lists exist here.
            ArrayList arrayApps = guide.getDepends();
            for(int i = 0; i<arrayApps.size(); i++){
                AppInfo appInfo = (AppInfo)arrayApps.get(i);
                if(appInfo != null && appInfo.getIconUrl() != null){
                    appInfo.setImage(task.cacheManager.loadBitmap(appInfo.getIconUrl(), true));
                }
            }
            
            arrayApps = guide.getOptions();
            for(int i = 0; i<arrayApps.size(); i++){
                AppInfo appInfo = (AppInfo)arrayApps.get(i);
                if(appInfo != null && appInfo.getIconUrl() != null){
                    appInfo.setImage(task.cacheManager.loadBitmap(appInfo.getIconUrl(), true));
                }
            }
            
            message.obj = this.guide;
        }
            
        if (task.handler != null) {
            task.handler.sendMessage(message);
        }

    }

}
