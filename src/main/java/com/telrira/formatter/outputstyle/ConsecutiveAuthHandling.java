package com.telrira.formatter.outputstyle;

/**
 * What the reference list does with the authors of an entry that repeats the previous entry's authors.
 */
public enum ConsecutiveAuthHandling {
	NOT_SPECIAL, REPLACE_WITH_TEXT, OMIT;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static ConsecutiveAuthHandling valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
