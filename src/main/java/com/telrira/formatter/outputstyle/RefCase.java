package com.telrira.formatter.outputstyle;

/**
 * Case conversion for titles and periodicals.
 */
public enum RefCase {
	AS_IS, UPPER_CASE, LOWER_CASE, TITLE_CASE, SENTENCE_CASE;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static RefCase valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
