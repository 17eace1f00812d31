package com.telrira.formatter.outputstyle;

/**
 * Order of the parts of an author name.
 */
public enum NameOrderAndFormat {
	LAST_COMA_SPACE_FIRST_MIDDLE, FIRST_MIDDLE_SPACE_LAST, LAST_ONLY;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static NameOrderAndFormat valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
