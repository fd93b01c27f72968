package mobi.ralvoto.util;

/**
 * The licence server's answer to one check, as {@link ResponseReader#fetch} returns it.
 */
public final class ReminderEvent {
	/** 200: answered; 1: the answer is not valid JSON; 2: timeout; 3: any other failure. */
	public int code = 0;
	/** Which handlers take the answer: 0 beta, 1 gamma, 2 alpha, 3 delta. */
	public int type = 0;
	/** unknown, valid, invalid, broken or error. */
	public String status = "";
	public String upgradeUrl = null;
	public String installUrl = null;
	/** When the licence ends, in milliseconds. */
	public long expiry = 0;
}
