package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;

import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

/**
 * Periodical name settings of a field format: full or abbreviated name, the text that replaces
 * the periods of an abbreviation, and the case.
 */
public class PeriodicalFormat {

	private FieldToUse fieldToUse;
	private String abbrevDelim;
	private RefCase refCase;

	public FieldToUse getFieldToUse() {
		return fieldToUse;
	}

	public String getAbbrevDelim() {
		return abbrevDelim;
	}

	public RefCase getRefCase() {
		return refCase;
	}

	/**
	 * Numbers arrive as text; a missing member or non-numeric text gives 0. A missing AbbrevDelim
	 * gives "".
	 */
	public void jsonInit(JsonObject json) {
		fieldToUse = FieldToUse.valueOf(NumberUtils.toInt(json.getString("FieldToUse", "0")));
		abbrevDelim = json.getString("AbbrevDelim", "");
		refCase = RefCase.valueOf(NumberUtils.toInt(json.getString("Case", "0")));
	}

	/**
	 * A missing child gives 0 for the numbers and null for AbbrevDelim.
	 */
	public void xmlInit(Element xml) {
		fieldToUse = FieldToUse.valueOf(NumberUtils.toInt(xml.getChildText("FieldToUse")));
		abbrevDelim = xml.getChildText("AbbrevDelim");
		refCase = RefCase.valueOf(NumberUtils.toInt(xml.getChildText("Case")));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("fieldToUse=").append(this.fieldToUse).append(", abbrevDelim=").append(this.abbrevDelim)
				.append(", case=").append(this.refCase);
		return sb.toString();
	}
}
