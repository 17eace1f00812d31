package com.telrira.formatter;

/**
 * How list entries, numbered citations and year suffixes are labelled.
 */
public enum Numbering {
	NONE, INTEGER, ALPHA_LOWERCASE;

	/**
	 * Takes a 0-based value: INTEGER gives "1" for 0; ALPHA_LOWERCASE gives "a" for 0, "z" for 25
	 * and "aa" for 26; NONE gives "".
	 */
	public String convert(int value) {
		switch (this) {
		case INTEGER:
			return String.valueOf(value + 1);
		case ALPHA_LOWERCASE:
			StringBuilder sb = new StringBuilder();
			for (int n = value; n >= 0; n = n / 26 - 1) {
				sb.insert(0, (char) ('a' + n % 26));
			}
			return sb.toString();
		default:
			return "";
		}
	}
}
