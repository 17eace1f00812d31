package com.telrira.formatter;

/**
 * The part of the document being formatted, which decides the RefFormats used.
 */
public enum DocumentSection {
	CITATION, FOOTNOTE, REFLIST
}
