package com.telrira.formatter.outputstyle;

/**
 * Reference types; a RefFormat is chosen by type.
 */
public enum RefType {
	GENERIC, JOURNAL_ARTICLE, BOOK_WHOLE, BOOK_SECTION, WEB_PAGE;

	/**
	 * Style data numbers the values by ordinal; a number outside the range throws.
	 */
	public static RefType valueOf(int number) {
		if (number < 0 || number >= values().length) {
			throw new IllegalArgumentException("No enum found for number: " + number);
		}
		return values()[number];
	}
}
