/*
 * Fetches the guide JSON in the background and parses it into a GuideInfo whose AppInfo entries
 * carry a placeholder bitmap. On the main thread it then sends the handler a message with what=0
 * and the guide, or what=1 on failure. After an OK result it starts GuideNotifier, which loads the
 * icons and sends a second message. SharedPreferences key "version_key" stores the last seen guide
 * version, and a newer version clears the bitmap cache.
 */
package mobi.ralvoto.guide.download;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import mobi.ralvoto.guide.apps.AppInfo;
import mobi.ralvoto.guide.apps.GuideInfo;
import mobi.ralvoto.guide.common.BitmapLoader;
import mobi.ralvoto.guide.common.GuideConstants;
import mobi.ralvoto.guide.common.GuideInfoFetcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GuideLoadTask extends AsyncTask {
	
	Handler handler;

	BitmapLoader cacheManager;
	
	private Context context;
	
	private SharedPreferences prefs;
	
	public GuideLoadTask(Context context, Handler handler, SharedPreferences prefs) {
		
	    this.context = context;
	    this.handler = handler;
	    this.prefs = prefs;
	    
	    this.cacheManager = BitmapLoader.getInstance(context);
	    
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {

	    return this.fetchGuide();
	}
	
	@Override
	protected final void onPostExecute(Object result) {
	    GuideInfo guide = (GuideInfo)result;
	    
        // The message uses what=0 with the guide when the status is OK, and what=1 otherwise. The
        // icons are still placeholders at this point, and GuideNotifier follows up with what=3.
        Message message = new Message();
        if(GuideConstants.STATUS_OK.equals(guide.getStatus())){
            message.what = 0;
            message.obj = guide;
            
            Thread thread = new Thread(new GuideNotifier(this, guide));
            thread.start();
        }else{
            message.what = 1;
        }
        
        if (handler != null) {
            handler.sendMessage(message);
        }
	}
	
	/**
	 * A null body or a failed fetch returns the guide with its default "error" status. A JSON
	 * parse failure sets STATUS_ERROR. A STATUS_KEEP response stops after the status and the
	 * full-guide URL are stored.
	 */
	private GuideInfo fetchGuide() {
        GuideInfo guide = new GuideInfo();

        String content = "";
        try {
            content = GuideInfoFetcher.fetchGuideInfo(context);
            
            if(content == null){
                return guide;
            }
        } catch (Exception e) {
            e.printStackTrace();
            
            return guide;
        } 
        
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            
            String status = (String)jsonObject.get("status");
            guide.setStatus(status);
            guide.setUrlFullGuide((String)jsonObject.get("url_full_guide"));
            
            if(GuideConstants.STATUS_KEEP.equals(status)){
                return guide;
            }
            
            JSONObject jsonGuide = (JSONObject)jsonObject.get("guide");
            
            guide.setVersion(jsonGuide.getString("version"));
            guide.setLocale(jsonGuide.getString("locale"));
            guide.setStyle(jsonGuide.getString("style"));
            
            int currVersion = prefs.getInt("version_key", 0); 
            // Example: stored 4 and feed "5" clear the cache, and 5 is then saved. The version is
            // written on every parse, even when it is not newer.
            boolean newVersion = Integer.valueOf(jsonGuide.getString("version")) > currVersion;
            if(newVersion){
                cacheManager.clearCache();
            }
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("version_key", Integer.valueOf(jsonGuide.getString("version"))).commit();
            
            // org.json's getString throws JSONException when the key is missing, so a guide
            // without "curr_app" ends in the catch with STATUS_ERROR.
            if(jsonGuide.getString("curr_app") != null){
                JSONObject jsonApp = new JSONObject(jsonGuide.getString("curr_app"));
                // The current app is set before the two arrays are parsed. If an array fails to
                // parse, the current app stays set but the status becomes STATUS_ERROR.
                guide.setCurrApp(this.parseAppInfo(jsonApp, "curr_app"));
                
                JSONArray jsonArray = new JSONArray(jsonGuide.getString("dependencies"));
                ArrayList appInfos = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject job = (JSONObject) jsonArray.get(i);
                    AppInfo app = this.parseAppInfo(job, "depends");
                    appInfos.add(app);
                }
                
                guide.setDepends(appInfos);
                
                JSONArray jsonArray1 = new JSONArray(jsonGuide.getString("options"));
                appInfos = new ArrayList();
                for (int i = 0; i < jsonArray1.length(); i++) {
                    JSONObject job = (JSONObject) jsonArray1.get(i);
                    AppInfo app = this.parseAppInfo(job, "options");
                    appInfos.add(app);
                }
                
                guide.setOptions(appInfos);
            }
        }catch(JSONException e){
            e.printStackTrace();
            guide.setStatus(GuideConstants.STATUS_ERROR);
        }

        return guide;
        
    }
	
	/**
	 * Every listed key is required, and a missing one throws and fails the whole guide. The tag
	 * records which section the entry came from: "curr_app", "depends" or "options".
	 */
	private final AppInfo parseAppInfo(JSONObject json, String tag) throws JSONException {
	    AppInfo app = new AppInfo();
        app.setPackName(json.getString("packName"));
        app.setTitle(json.getString("strTitle"));
        app.setDesc(json.getString("strDesc"));
        app.setIconUrl(json.getString("urlIcon"));
        app.setImageUrl(json.getString("urlImage"));
        app.setWeight(json.getString("weight"));
        app.setInstPercent(json.getString("instPercent"));
        
        app.setImage(cacheManager.getDefaultBitmap());
        
        app.setSourceTag(tag);
        app.setApkUrl(json.getString("urlAPK"));
        app.setLatestVersion(json.getString("strLatestVerName"));
        
        return app;
    }
	
}
