/*
 * Stateless static text helpers; the parsers return null, 0 or false instead of throwing.
 */
package com.quavetix.android.app.plan.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * String helpers: emptiness, number, boolean and date parsing, padding and entity unescaping.
 */
public class StringUtils {

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss", e.g. "2015-03-01 08:30:00"; null when the text does not parse.
	 */
	public static Date toDate(String text) {
		if (text == null) {
			return null;
		}
		try {
			// A new formatter per call, because SimpleDateFormat is not thread-safe. Parsing is
			// lenient and uses the default time zone, so month 13 rolls into the next year.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * True for null and for text made of blanks only (spaces, tabs, line breaks).
	 */
	public static boolean isEmpty(String text) {
		return text == null || text.trim().length() == 0;
	}

	/**
	 * 0 for null or anything that is not a whole number; surrounding blanks are ignored.
	 */
	public static int toInt(String text) {
		try {
			// " 42 " gives 42, while "4.2", values past the int range and null all end in the
			// catch and give 0.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * True only for "true" in any case.
	 */
	public static boolean toBool(String text) {
		return Boolean.parseBoolean(text);
	}

	/**
	 * Pads with leading zeros up to length, e.g. ("5", 2) gives "05"; longer text is kept whole.
	 */
	public static String padLeft(String text, int length) {
		StringBuilder builder = new StringBuilder();
		// text must not be null; e.g. ("123", 2) appends no zeros.
		for (int i = text.length(); i < length; i++) {
			builder.append('0');
		}
		return builder.append(text).toString();
	}

	/**
	 * Replaces the HTML entities amp, lt, gt, quot, apos, nbsp and numeric ones (e.g. #39, #x27),
	 * written between '&' and ';', with their characters; anything else, and null, is left as it is.
	 */
	public static String unescape(String text) {
		// Without '&', the same string object comes back.
		if (text == null || text.indexOf('&') < 0) {
			return text;
		}
		StringBuilder builder = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			// end is the next ';' anywhere later: in "a&b c;" the name "b c" is unknown, so '&' is
			// copied and scanning goes on.
			int end = c == '&' ? text.indexOf(';', i) : -1;
			// end > i + 1 requires a non-empty name, so "&;" stays literal.
			String replacement = end > i + 1 ? entity(text.substring(i + 1, end)) : null;
			if (replacement == null) {
				builder.append(c);
				i++;
			} else {
				builder.append(replacement);
				i = end + 1;
			}
		}
		return builder.toString();
	}

	private static String entity(String name) {
		// Names are case-sensitive, so "&AMP;" stays as written.
		if (name.equals("amp")) return "&";
		if (name.equals("lt")) return "<";
		if (name.equals("gt")) return ">";
		if (name.equals("quot")) return "\"";
		if (name.equals("apos")) return "'";
		if (name.equals("nbsp")) return "\u00a0";
		if (name.startsWith("#")) {
			try {
				// "#x41" and "#65" both give 65, i.e. "A".
				int code = name.startsWith("#x") || name.startsWith("#X")
						? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
				return new String(Character.toChars(code));
			} catch (IllegalArgumentException e) {
				return null;
			}
		}
		return null;
	}
}
