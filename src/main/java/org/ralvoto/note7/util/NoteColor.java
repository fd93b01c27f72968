/*
 * Numbers the seven note colours 0 to 6 and maps each one to its text-colour resource.
 */
package org.ralvoto.note7.util;

import org.ralvoto.notes7.R;

public final class NoteColor {
	public static final int BROWN = 0;
	public static final int GREEN = 1;
	public static final int BLUE = 2;
	public static final int BLACK = 3;
	public static final int PURPLE = 4;
	public static final int RED = 5;
	public static final int ORANGE = 6;

	private static final int[] TEXT_COLORS = { R.color.text_brown, R.color.text_green,
			R.color.text_blue, R.color.text_black, R.color.text_purple, R.color.text_red,
			R.color.text_orange };

	public static int getTextColorRes(int color) {
		// The array is indexed directly, so each constant must match the array order: BLUE 2 gives
		// text_blue, and any value outside 0 to 6 throws.
		return TEXT_COLORS[color];
	}
}
