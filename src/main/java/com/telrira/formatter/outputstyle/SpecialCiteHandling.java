package com.telrira.formatter.outputstyle;

/**
 * Special handling of citations.
 */
public enum SpecialCiteHandling {
	NOT_SPECIAL;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static SpecialCiteHandling valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
