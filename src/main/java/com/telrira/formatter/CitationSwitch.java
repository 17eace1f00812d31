package com.telrira.formatter;

/**
 * Switches a cited reference may carry to change how it is cited.
 */
public enum CitationSwitch {
	HIDE, SUPPRESS_AUTHOR, SUPPRESS_YEAR, SPECIFIC_PAGE, PRECEDING_TEXT, FOLLOWING_TEXT, FORCE_ORDER
}
