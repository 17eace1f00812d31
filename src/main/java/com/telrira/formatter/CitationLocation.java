package com.telrira.formatter;

/**
 * Where a citation stands in the document.
 */
public enum CitationLocation {
	BODY, FOOTNOTE
}
