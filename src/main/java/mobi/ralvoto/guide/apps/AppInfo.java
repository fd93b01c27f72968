/*
 * Holds one app entry read from the guide feed: its package, texts, image URLs, weight, priority,
 * download URL and newest version name, plus a bitmap that starts as a placeholder and is replaced
 * with the loaded icon. Plain setters and getters carry the data. resolveStatus asks the
 * PackageManager whether the package can be launched and, if it can, compares the installed
 * version name with the feed's newest one to pick one of three GuideConstants states.
 */
package mobi.ralvoto.guide.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import mobi.ralvoto.guide.common.GuideConstants;

public final class AppInfo {
    
    private String packName;
    
    private String title;
    
    private String desc;
    
    private String iconUrl;
    
    private String imageUrl;
    
    private String weight;
    
    private String instPercent;

    private Bitmap image;
    
    private String sourceTag;
    
    /**
     * Defaults to 3; the list adapter draws a full app row only when this equals
     * GuideConstants.LEVEL_3, and a header row otherwise.
     */
    private int priority = 3;
    
    private String apkUrl;
    
    private String latestVersion;

    public final Bitmap getImage() {
        return image;
    }

    public final void setImage(Bitmap image) {
        this.image = image;
    }
    
    public final void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
    
    public final String getPackName() {
        return packName;
    }

    public final void setPackName(String packName) {
        this.packName = packName;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setDesc(String desc) {
        this.desc = desc;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getWeight() {
        return weight;
    }

    public final void setWeight(String weight) {
        this.weight = weight;
    }

    public final void setInstPercent(String instPercent){
    	this.instPercent = instPercent;
    }

    public final int getPriority(){
    	return this.priority;
    }
    
    public final void setPriority(int priority){
    	this.priority = priority;
    }
    
    public final String getApkUrl(){
    	return this.apkUrl;
    }
    
    public final void setApkUrl(String apkUrl){
    	this.apkUrl = apkUrl;
    }
    
    public final void setLatestVersion(String version){
    	this.latestVersion = version;
    }
    
    /**
     * Not launchable means NOT_INSTALLED. Launchable means INSTALLED, which becomes
     * UPDATE_AVAILABLE only when a newest version name is set and the installed name compares as
     * older.
     */
    public final String resolveStatus(PackageManager packageManager, Context context){
    	String status = GuideConstants.NOT_INSTALLED;
    	
    	Intent t = null;
    	// If the lookup throws, t stays null, so the package is reported as not installed.
    	try{
    		t = packageManager.getLaunchIntentForPackage(packName);
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    			
    	if(t == null){
    		return status;
    	}else{
    		status = GuideConstants.INSTALLED;
    	}
    	
    	// Gives "" when the package is not found, or null when the package has no version name,
    	// which skips the comparison.
    	String currVer = getVersionName(context, packName);
    	if(latestVersion != null){
    		// Example: installed "1.2" and newest "1.2.1" compare true, so the result is
    		// UPDATE_AVAILABLE.
    		if(currVer != null && compareVersion(currVer, latestVersion)){
    			status = GuideConstants.UPDATE_AVAILABLE;
    		}
    	}
    		
    	return status;
    }
    
    /**
     * Returns the installed versionName for the package, or "" when the PackageManager cannot find
     * it.
     */
    private static String getVersionName(Context context, String packageName){
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        PackageInfo pinfo = null;
        try {
            pinfo = pm.getPackageInfo(packageName, 0);
            versionName = pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        return versionName;
    }
    
    // Returns true when latestVersion is newer than versionName; missing parts count as "0".
    private Boolean compareVersion(String versionName, String latestVersion){
    	Boolean status = false;
    	
    	String version1 = versionName;
    	String version2 = latestVersion;

    	String[] vals1 = version1.split("\\.");
    	String[] vals2 = version2.split("\\.");

    	int maxLen = vals1.length > vals2.length ? vals1.length : vals2.length;
    	
    	String[] newval1 = new String[maxLen];
    	String[] newval2 = new String[maxLen];
    	// A name made only of dots splits into zero parts, and then the result is false.
    	if(vals1.length <= 0 || vals2.length <= 0){
    		return status;
    	}
    	
    	// Pads the shorter list with "0". With "1.2" against "1.2.1", maxLen is 3. For i=2 every j
    	// is smaller, so newval1 becomes [1,2,0].
    	for(int i = 0; i < newval1.length; i++){
    		for(int j = 0; j < vals1.length; j++){
    			if(i > j){
    				newval1[i] = "0";
    				continue;
    			}
    			if(i == j){
    				newval1[i] = vals1[j];
    			}
    		}
    	}
    	for(int i = 0; i < newval2.length; i++){
    		for(int j = 0; j < vals2.length; j++){
    			if(i > j){
    				newval2[i] = "0";
    				continue;
    			}
    			if(i == j){
    				newval2[i] = vals2[j];
    			}
    		}
    	}
    	
    	// Parts are compared left to right as numbers, and the first part that differs decides. If
    	// every part is equal, the result stays false, so equal versions never report an update.
    	for(int k = 0; k< newval1.length; k++){
    		if(number(newval2[k]) > number(newval1[k])){
    			status = true;
    			break;
    		}else if(number(newval2[k]) < number(newval1[k])){
    			status = false;
    			break;
    		}
    	}
    	
    	return status;
    }

    // The number that a part of a version name starts with ("2" of "2-beta"); "0" when it has none.
    private static int number(String part){
    	String digits = part.replaceFirst("^(\\d*).*$", "$1");
    	// A run of digits too long for an int makes parseInt throw NumberFormatException.
    	return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

}
