package com.telrira.formatter.fieldformat;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;
import com.telrira.formatter.outputstyle.FieldFormat;
import com.telrira.formatter.text.FormattedText;

import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;

/**
 * Formats the start and other pages fields according to the style's pages format.
 */
public class PagesFieldFormatter extends FieldFormatter {

	public PagesFieldFormatter() {
		super();
		setTelriraCallFlag(false);
	}

	// matches non-word characters (anything but letters, digits and underscore)
	private static final Pattern PAGE_PATTERN = Pattern.compile("\\W");

	/**
	 * Perform the pages formatting as defined by the details in the FieldFormat
	 * record. The resulting string are appended to the passed FormattedText
	 * object.
	 * 
	 * @param reference
	 *            the Reference object
	 * @param fieldFormat
	 *            the FieldFormat object containing the formatting details
	 * @param formattedText
	 *            the FormattedText object to append the output
	 */
	@Override
	protected void appendFieldValue(Reference reference, FieldFormat fieldFormat, FormattedText formattedText, FieldFormatContext context) {
		// if page format is not set, no pages field exists in the output
		// style
		if (fieldFormat.getPagesFormat() == null) {
			// Without a pages format the generic field output is used and none of the page logic
			// below runs.
			super.appendFieldValue(reference, fieldFormat, formattedText, context);
			
			return;
		}
		String startPage = reference
				.getFieldValue(Field.START_PAGES);
		String otherPages = reference
				.getFieldValue(Field.OTHER_PAGES);
		
		// if both start page and other pages are empty
		// do not output anything
		
		if (StringUtils.isEmpty(startPage)
				&& StringUtils.isEmpty(otherPages))
			return;
		// Entity substitution runs before the pages are split and compared, so abbreviation works
		// on the substituted text.
		startPage = substitueXmlEntityIfApplicable(startPage, context.getOutputStyle());
		otherPages = substitueXmlEntityIfApplicable(otherPages, context.getOutputStyle());
		
		// Any pages format other than these three appends nothing.
		switch (fieldFormat.getPagesFormat()) {
		case FULL:
			appendFull(startPage, otherPages, formattedText);
			break;
		case ABBREVIATED:
			appendAbbreviated(startPage, otherPages, formattedText);
			break;
		case START_PAGE_ONLY:
			formattedText.append(startPage);
			break;
		}

	}

	/**
	 * Generate the full page output in FULL format.
	 * @param startPage the start page value
	 * @param otherPages
	 *            the other pages value
	 * @param formattedText
	 *            the FormattedText object to append the output
	 */
	private void appendFull(String startPage, String otherPages,
			FormattedText formattedText) {
		// The hyphen is written only when both parts are present; either part alone is output
		// bare.
		if (StringUtils.isNotEmpty(startPage)) {
			formattedText.append(startPage);
			if (StringUtils.isNotEmpty(otherPages))
				formattedText.append("-", true);
		}
		if (StringUtils.isNotEmpty(otherPages))
			formattedText.append(otherPages);
	}

	/**
	 * Generate the abbreviated page output in ABBREVIATED format.
	 * @param startPage the start page value
	 * @param otherPages
	 *            the other pages value
	 * @param formattedText
	 *            the FormattedText object to append the output
	 */
	private void appendAbbreviated(String startPage, String otherPages,
			FormattedText formattedText) {
		// number of parts in otherPages separated by non-word characters (\W)
		int nonWords = 0;
		// Counts the parts of the other pages value, e.g. "47" gives 1 and "47-49" gives 2. A
		// value made only of non-word characters, such as "-", splits into 0 parts and is treated
		// as absent.
		if (StringUtils.isNotEmpty(otherPages))
			nonWords = PAGE_PATTERN.split(otherPages.trim()).length;
		// no other pages, or the start page again (a single page), gives the start page alone
		if (nonWords == 0 || otherPages.trim().equals(startPage)) {
			formattedText.append(startPage);
		} else {
			// otherPages was set
			if (StringUtils.isEmpty(startPage)) {
				formattedText.append(otherPages);
			} else {
				if (nonWords == 1) { // a single end page value
					// "a-b"
					formattedText.append(startPage);
					formattedText.append("-", true);
					// does otherPages have same number of characters as it's
					// start page value?
					if (startPage.length() == otherPages.length()) {
						// contiguously match start page value from left to
						// right.
						// at first non-match remove remainder of repeated
						// character in otherPages
						StringBuilder abbrev = new StringBuilder();
						boolean appending = false;
						// Keeps the end page from its first differing digit onward, e.g. 123 and
						// 128 give "123-8", and 123 and 145 give "123-45".
						for (int i = 0; i < startPage.length(); i++) {
							char c = otherPages.charAt(i);
							if (appending)
								abbrev.append(c);
							else if (startPage.charAt(i) != c) { // first not
																	// contiguous
								abbrev.append(c);
								appending = true;
							}
						}
						formattedText.append(abbrev.toString());
					} else {
						// Lengths differ, e.g. 98 and 102, so the full end page is kept.
						formattedText.append(otherPages);
					}
				} else { // more words 123.2, v3 46456, 987.11/987.22
					// "a, b"
					formattedText.append(startPage);
					// Multi-part values such as "987.11/987.22" are joined to the start page with
					// a comma and kept verbatim.
					formattedText.append(",", true);
					formattedText.append(otherPages);
				}
			}
		}

	}

}
