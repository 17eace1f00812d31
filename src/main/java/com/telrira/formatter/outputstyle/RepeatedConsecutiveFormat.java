package com.telrira.formatter.outputstyle;

/**
 * What a footnote that repeats the previous footnote's only reference replaces with the repeat text.
 */
public enum RepeatedConsecutiveFormat {
	NOT_SPECIAL, REPLACE_ALL_BUT_PAGES, REPLACE_ALL;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static RepeatedConsecutiveFormat valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
