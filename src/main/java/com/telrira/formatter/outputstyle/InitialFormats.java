package com.telrira.formatter.outputstyle;

/**
 * Given names as written, or as initials.
 */
public enum InitialFormats {
	FIRST_MIDDLE, F_DOT_SPACE_M_DOT;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static InitialFormats valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
