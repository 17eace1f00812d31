package com.telrira.formatter.fieldformat;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;
import com.telrira.formatter.outputstyle.FieldFormat;
import com.telrira.formatter.outputstyle.PeriodicalFormat;
import com.telrira.formatter.text.FormattedText;

import org.apache.commons.lang.StringUtils;

/**
 * Outputs the periodical name, choosing the full or abbreviated field according to the style's
 * periodical format.
 */
public class PeriodicalFieldFormatter extends TitleFieldFormatter {

	public PeriodicalFieldFormatter() {
		super();
		setTelriraCallFlag(false);
	}
	
	/**
	 * Perform the periodical field formatting as defined by the details in the
	 * FieldFormat record. The resulting string are appended to the passed
	 * FormattedText object.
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
		Field field = null;
		PeriodicalFormat periodicalFormat = fieldFormat.getPeriodicalFormat();
		// Without a periodical format nothing is appended.
		if(periodicalFormat == null) return;
		
		switch (periodicalFormat.getFieldToUse()) {
		case ABBREVIATED_IF_PRESENT:	// ABBREVIATED_IF_PRESENT means try for abbrev first, use full if no abbrev
			if (StringUtils.isNotEmpty(reference.getFieldValue(Field.PERIODICAL_ABBREV))) {
				field = Field.PERIODICAL_ABBREV;
			} else {
				field = Field.PERIODICAL;
			}
			break;
		case FULL_IF_PRESENT:		// FULL_IF_PRESENT means try for full first, use abbrev if no full
			if (StringUtils.isNotEmpty(reference.getFieldValue(Field.PERIODICAL))) {
				field = Field.PERIODICAL;
			} else {
				field = Field.PERIODICAL_ABBREV;
			}
			break;
		case ABBREVIATED_ONLY:			// ABBREVIATED_ONLY means use abbrev whether or not we have the full
			field = Field.PERIODICAL_ABBREV;
			break;
		case FULL_ONLY:			// FULL_ONLY means use the full whether or not we have the abbrev
			field = Field.PERIODICAL;
			break;
		}

		// append the value of the field if not empty or null
		String title = reference.getFieldValue(field);
		// The delimiter applies only when the abbreviated field was chosen and the delimiter is
		// non-empty. Every period is replaced and the result is trimmed, e.g. "J. Chem." with
		// delimiter " " gives "J  Chem".
		if (StringUtils.isNotEmpty(title)) {
			//TODO: check for RTE here like we do for title in the super
			
			if(field == Field.PERIODICAL_ABBREV && StringUtils.isNotEmpty(periodicalFormat.getAbbrevDelim()))
			{
				//we need to substitute for the delimiter (.) that ends an abbreviation and add our own delimiter
				title = title.replaceAll("\\.", periodicalFormat.getAbbrevDelim()).trim();
			}
			// Case is converted before entity substitution, so the inserted entity text is never
			// recased.
			title = toSelectedCase(title, periodicalFormat.getRefCase());
			formattedText.append(substitueXmlEntityIfApplicable(title, context.getOutputStyle()));
		} 
		
	}
	
	/**
	 * Unlike titles, the following text is returned unchanged, with no collapsing of repeated
	 * punctuation.
	 */
	@Override
	protected String getFollowingText(FieldFormat fieldFormat, FormattedText formattedText) {
		return fieldFormat.getFollowingText();
	}
}
