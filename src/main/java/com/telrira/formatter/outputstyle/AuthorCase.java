package com.telrira.formatter.outputstyle;

/**
 * Case of author names.
 */
public enum AuthorCase {
	AS_IS, UPPER_CASE;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static AuthorCase valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
