package org.ralvoto.note7.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public final class DateUtil {

	/** The date that text gives in pattern, or null when it gives none. */
	public static Date parseDate(String pattern, String text) {
		try {
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/** A stored time ("yyyy-MM-dd HH:mm:ss") as the user reads it, e.g. "5 minutes ago". */
	public static String getDisplayTime(String time, Context context) {
		return new PrettyTime(context.getResources().getConfiguration().locale)
				.format(parseDate("yyyy-MM-dd HH:mm:ss", time));
	}
}
