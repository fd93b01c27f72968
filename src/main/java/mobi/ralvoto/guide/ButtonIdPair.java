package mobi.ralvoto.guide;

public final class ButtonIdPair
{
	public static final int firstId = 2131230725;
	public static final int secondId = 2131230724;
}
