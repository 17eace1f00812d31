package com.telrira.formatter;

/**
 * Indentation of reference list entries.
 */
public enum Indent {
	NONE, HANGING, FIRST_LINE;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static Indent valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
