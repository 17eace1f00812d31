package com.telrira.formatter.fieldformat;

import com.telrira.formatter.Reference;
import com.telrira.formatter.outputstyle.FieldFormat;
import com.telrira.formatter.text.FormattedText;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Outputs the year, adding the reference's disambiguation suffix when one is set.
 */
public class YearFieldFormatter extends FieldFormatter {

	public YearFieldFormatter() {
		super();
		setTelriraCallFlag(false);
	}

	/**
	 * This class's getter and setter override the inherited ones and use this field.
	 */
	private boolean telriraCallFlag;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean getTelriraCallFlag() {
		return telriraCallFlag;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setTelriraCallFlag(boolean value) {
		telriraCallFlag = value;
	}

	/**
	 * Perform the year formatting as defined by the details in the FieldFormat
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
		String year = reference.getFieldValue(fieldFormat.getField());
		//check if reference contains a year disambiguate suffix
		if(reference.isYearDisambiguateSuffixSet() && !getTelriraCallFlag()) { //if telrira does not call this formatter
			if (StringUtils.isEmpty(year)) {
                 	year = String.valueOf(reference.getYearDisambiguateSuffix());
			}
            else {
                year = year + reference.getYearDisambiguateSuffix();
            }
		}
		
		// append the value
		formattedText.append(substitueXmlEntityIfApplicable(year, context.getOutputStyle()));
		
		// check output style to see if suffix is added if year value is numeric
		if (fieldFormat.getAddSuffixIfNumeric()
				&& NumberUtils.isNumber(year)) {
			appendNumbericSuffix(reference, year, formattedText);
		}
	}

}
