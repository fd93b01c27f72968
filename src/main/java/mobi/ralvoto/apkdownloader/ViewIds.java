/*
 * Holds numeric view ids for the test activity's button, status text and two input fields.
 */
package mobi.ralvoto.apkdownloader;

public final class ViewIds {
	public static final int startButton = 2131361808;
	public static final int statusTextView = 2131361809;
	public static final int urlEditText = 2131361810;
	public static final int pathEditText = 2131361811;
}
