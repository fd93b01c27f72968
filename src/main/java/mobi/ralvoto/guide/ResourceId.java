/*
 * Declares a single public int constant named value and nothing else.
 */
package mobi.ralvoto.guide;

public final class ResourceId {
	
public static final int value = 2131165190;
}
