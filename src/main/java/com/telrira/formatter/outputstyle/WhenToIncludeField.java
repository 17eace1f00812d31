package com.telrira.formatter.outputstyle;

/**
 * When a field is included, by the reference's source type.
 */
public enum WhenToIncludeField {
	ALYWAYS, ONLY_IF_PRINT, ONLY_IF_ELECTRONIC;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static WhenToIncludeField valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
