package com.telrira.formatter.outputstyle;

/**
 * How page ranges are written.
 */
public enum PagesFormat {
	FULL, ABBREVIATED, START_PAGE_ONLY;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static PagesFormat valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
