package com.telrira.formatter.outputstyle;

/**
 * Whether the full or the abbreviated form of a title or periodical is used.
 */
public enum FieldToUse {
	ABBREVIATED_IF_PRESENT, FULL_IF_PRESENT, ABBREVIATED_ONLY, FULL_ONLY;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static FieldToUse valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
