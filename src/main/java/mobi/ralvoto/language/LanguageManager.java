/*
 * Chooses the Resources used for a locale. Locales in the built-in set get null, so the caller
 * keeps its own resources. Any other locale becomes a package name, and that installed package's
 * resources are wrapped in LanguageResources. The last wrapper and its locale string live in
 * static fields, so a repeat request for the same locale reuses the wrapper without reloading. A
 * missing package also yields null.
 */
package mobi.ralvoto.language;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class LanguageManager {
    /**
     * The prefix is joined with "language_country" to form a package name; for example, Locale
     * fr/FR becomes this prefix followed by fr_FR.
     */
    private static final String OFFICIAL_LANGUAGE_PACKAGE_PREFIX = "mobi.ralvoto.launcher.language.";
    
    private static LanguageManager instance;
    private static LayoutInflater.Factory factory = new TextAttrViewFactory();
    // Locales served by the app's own resources, no language package needed
    private static final Set builtInLocales = new HashSet(
            Arrays.asList(new String[] {"en_US", "zh_CN",}));

    /**
     * These hold the last wrapper built and the Locale.toString() it was built for. Both are
     * static, so every caller shares them.
     */
    private static Resources languageResources = null;
    private static String currentLocale = null;

    private LanguageManager() {
        languageResources = null;
        currentLocale = null;
    }

    public static LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager();
        }
        return instance;
    }

    public static LayoutInflater.Factory getFactory() {
        return factory;
    }

    public static Resources getLocalizedResources(final Locale locale, final PackageManager pm,
            final Resources resources) {
        if (locale != null) {
            // A locale with no country leaves a trailing underscore, for example "fr_". That
            // string is not built in, so it still names a package.
            String localeString = locale.getLanguage() + "_" + locale.getCountry();
            String packageName = builtInLocales.contains(localeString) ? null
                    : OFFICIAL_LANGUAGE_PACKAGE_PREFIX + localeString;
            if (packageName == null) {
                // Only the wrapper is cleared here; currentLocale keeps its old value. The method
                // then returns null below.
                languageResources = null;
            } else {
                if (currentLocale == null) {
                    currentLocale = locale.toString();
                } else {
                    String tempLocale = locale.toString();
                    // A cache hit needs both an unchanged locale string and a loaded wrapper, so
                    // after a failed load the package is looked up again.
                    if (tempLocale.equals(currentLocale) && languageResources != null) {
                        return languageResources;
                    }
                    currentLocale = tempLocale;
                }
                try {
                    Resources pkgResources = pm.getResourcesForApplication(packageName);
                    if (pkgResources != null) {
                        languageResources = new LanguageResources(resources, pkgResources,
                                packageName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    languageResources = null;
                    Log.d("multi-language", "load language package failure: " + packageName + ", default language is English");
                }
                return languageResources;
            }
        }
        return null;
    }

}
