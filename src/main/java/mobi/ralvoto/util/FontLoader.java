/*
 * Loads two font assets on first request and keeps each in a static field, so later calls return
 * the same Typeface without reading the assets again.
 */
package mobi.ralvoto.util;

import android.content.Context;
import android.graphics.Typeface;

public final class FontLoader {
	
	private static Typeface helveticaNeueFont;

	public static Typeface loadHelveticaNeue(Context context) {
		if (helveticaNeueFont == null) { 
			// Uses the application context's assets, so the cached Typeface holds no reference to
			// the calling Activity.
			helveticaNeueFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
					"HelveticaNeueLTStd-Lt-large-less-greater.otf");
		}
		return helveticaNeueFont;
	}

	private static Typeface helveticaFont;

	public static Typeface loadHelvetica(Context context) {
		if (helveticaFont == null) {
			helveticaFont = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
					"Helvetica.ttf");
		}
		return helveticaFont;
	}
}
