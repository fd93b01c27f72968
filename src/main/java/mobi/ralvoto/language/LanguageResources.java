/*
 * Wraps an installed language package so it can act as this app's Resources. Text, quantity text
 * and string arrays come from the package when it has a resource of the same name and type. Every
 * other lookup, and any id the package lacks, falls back to the app's own resources.
 */
package mobi.ralvoto.language;

import android.content.res.Resources;

public final class LanguageResources extends Resources {

    private final Resources packageResources;
    private final String packageName;

    public LanguageResources(final Resources currentResources,
            final Resources localeResources,
            final String localePackageName) {
        // It shares the app's assets, display metrics and configuration, so every lookup not
        // overridden below resolves against the app itself.
        super(currentResources.getAssets(),
                currentResources.getDisplayMetrics(),
                currentResources.getConfiguration());
        this.packageResources = localeResources;
        this.packageName = localePackageName;
    }

    @Override
    public final CharSequence getText(int id, CharSequence def) {
        int localeId = translateId(id);
        if (localeId != 0) {
            return packageResources.getText(localeId, def);
        } else {
            return super.getText(id, def);
        }
    }

    @Override
    public final CharSequence getText(int id) {
        int localeId = translateId(id);
        if (localeId != 0) {
            return packageResources.getText(localeId);
        } else {
            return super.getText(id);
        }
    }

    @Override
    public final String[] getStringArray(int id) {
        int localeId = translateId(id);
        if (localeId != 0) {
            return packageResources.getStringArray(localeId);
        } else {
            return super.getStringArray(id);
        }
    }

    @Override
    public final CharSequence getQuantityText(int id, int quantity) {
        int localeId = translateId(id);
        if (localeId != 0) {
            return packageResources.getQuantityText(localeId, quantity);
        } else {
            return super.getQuantityText(id, quantity);
        }
    }

    // Maps an id of this app to the same-named resource in the language package, 0 if there is none
    private int translateId(int id) {
        // The entry name and type come from this app's id, and that pair is looked up in the
        // language package. For example, entry "title" of type "string" is searched for under the
        // same name there. Ids of 0 or below skip the lookup.
        if (id > 0 && this.packageResources != null) {
            return this.packageResources.getIdentifier(getResourceEntryName(id),
                    getResourceTypeName(id), this.packageName);
        } else {
            return 0;
        }
    }
}
