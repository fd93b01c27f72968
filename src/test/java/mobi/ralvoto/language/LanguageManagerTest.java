/*
 * Checks how LanguageManager chooses resources by locale. A package named
 * "mobi.ralvoto.launcher.language." plus fr_FR, installed in Robolectric's package manager, yields
 * LanguageResources and sets a factory. en_US and de_DE, with no such package, give null. The last
 * test wraps the app's resources and a package Resources in LanguageResources to show that text is
 * taken from the package where that package has an entry for the name.
 */
package mobi.ralvoto.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ralvoto.notes7.R;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LanguageManagerTest {

    private final Resources appResources = RuntimeEnvironment.getApplication().getResources();
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    @Test
    public void installedLanguagePackageGivesItsResources() {
        PackageInfo info = new PackageInfo();
        info.packageName = "mobi.ralvoto.launcher.language.fr_FR";
        shadowOf(pm).installPackage(info);

        Resources resources = LanguageManager.getLocalizedResources(Locale.FRANCE, pm, appResources);
        assertTrue(resources instanceof LanguageResources);
        // With no resources of its own in the package, the expected text is the app's own name.
        assertEquals("Notes7", resources.getText(R.string.app_name).toString());
        assertNotNull(LanguageManager.getFactory());
    }

    @Test
    public void builtInOrMissingLocaleGivesNull() {
        assertNull(LanguageManager.getLocalizedResources(Locale.US, pm, appResources));
        assertNull(LanguageManager.getLocalizedResources(Locale.GERMANY, pm, appResources));
    }

    @Test
    public void textComesFromThePackageWhereItHasTheEntry() {
        Resources pkg = new Resources(appResources.getAssets(), appResources.getDisplayMetrics(),
                appResources.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String packageName) {
                // 42 only links the two overrides; any other name or package gives 0, meaning no
                // entry.
                return "app_name".equals(name) && "mobi.ralvoto.launcher.language.fr_FR".equals(packageName)
                        ? 42 : 0;
            }

            @Override
            public CharSequence getText(int id) {
                // Other ids fall back to the base resources.
                return id == 42 ? "Notes7 en français" : super.getText(id);
            }
        };
        Resources resources = new LanguageResources(appResources, pkg, "mobi.ralvoto.launcher.language.fr_FR");
        assertEquals("Notes7 en français", resources.getText(R.string.app_name).toString());
    }
}
