/*
 * Holds the numeric layout resource id used by the test activity.
 */
package mobi.ralvoto.apkdownloader;

public final class LayoutRes {
	public static final int mainLayout = 2130903042;
}
