/*
 * Declares two public int constants, enabled_text and disabled_text, and nothing else.
 */
package mobi.ralvoto.guide;

public final class ButtonIdPair
{
	public static final int enabled_text = 2131230725;
	public static final int disabled_text = 2131230724;
}
