/*
 * Holds the result of one guide fetch: its status, the full-guide URL, version, locale and style,
 * the current app, and the lists of dependency and option apps. GuideLoadTask fills these fields,
 * and GuideNotifier later loads icons into the AppInfo objects.
 */
package mobi.ralvoto.guide.apps;

import java.util.ArrayList;

public final class GuideInfo {
    
    private String urlFullGuide;
    
    private String version;
    
    private String locale;
    
    private String style;
    
    /**
     * Starts as "error", so a guide returned before any status is parsed, such as after a failed
     * fetch, reads as failed.
     */
    private String status = "error";

    private AppInfo currApp;
    
    private ArrayList options;
    
    private ArrayList depends;

    public final String getUrlFullGuide() {
        return urlFullGuide;
    }

    public final void setUrlFullGuide(String urlFullGuide) {
        this.urlFullGuide = urlFullGuide;
    }

    public final AppInfo getCurrApp() {
        return currApp;
    }

    public final void setCurrApp(AppInfo currApp) {
        this.currApp = currApp;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
    
    public final void setVersion(String version) {
        this.version = version;
    }
    
    public final void setLocale(String locale) {
        this.locale = locale;
    }

    public final void setStyle(String style) {
        this.style = style;
    }
    
    public final ArrayList getDepends() {
        return this.depends;
    }

    public final void setDepends(ArrayList depends) {
        this.depends = depends;
    }

    public final ArrayList getOptions() {
        return this.options;
    }

    public final void setOptions(ArrayList options) {
        this.options = options;
    }

}
