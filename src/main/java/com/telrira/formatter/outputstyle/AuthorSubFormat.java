/*
 * Holds three integer-coded name settings, each turned into its type by a static valueOf(int) when
 * loaded from JSON or XML. copy assigns the same three values to a new object, and toString prints
 * them on one comma-separated line.
 */
package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;

import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

public class AuthorSubFormat {

	private NameOrderAndFormat nameOrderAndFormat;
	private InitialFormats initialFormats;
	private AuthorCase authorCase;

	public NameOrderAndFormat getNameOrderAndFormat() {
		return nameOrderAndFormat;
	}

	public void setNameOrderAndFormat(NameOrderAndFormat nameOrderAndFormat) {
		this.nameOrderAndFormat = nameOrderAndFormat;
	}

	public InitialFormats getInitialFormats() {
		return initialFormats;
	}

	public void setInitialFormats(InitialFormats initialFormats) {
		this.initialFormats = initialFormats;
	}

	public AuthorCase getCase() {
		return authorCase;
	}

	public void setCase(AuthorCase authorCase) {
		this.authorCase = authorCase;
	}

	/**
	 * Each code is read as a string and parsed; a missing or non-numeric value passes 0 to
	 * valueOf. The key for authorCase is "Case", matching getCase and setCase.
	 */
	public void jsonInit(JsonObject json) {
		nameOrderAndFormat = NameOrderAndFormat.valueOf(NumberUtils.toInt(json.getString("NameOrderAndFormat", "0")));
		initialFormats = InitialFormats.valueOf(NumberUtils.toInt(json.getString("InitialFormats", "0")));
		authorCase = AuthorCase.valueOf(NumberUtils.toInt(json.getString("Case", "0")));
	}

	public void xmlInit(Element xml) {
		// getChildText gives null for a missing child, which NumberUtils.toInt turns into 0, so
		// XML and JSON agree on the default code.
		nameOrderAndFormat = NameOrderAndFormat.valueOf(NumberUtils.toInt(xml.getChildText("NameOrderAndFormat")));
		initialFormats = InitialFormats.valueOf(NumberUtils.toInt(xml.getChildText("InitialFormats")));
		authorCase = AuthorCase.valueOf(NumberUtils.toInt(xml.getChildText("Case")));
	}

	public AuthorSubFormat copy() {
		AuthorSubFormat copy = new AuthorSubFormat();
		copy.nameOrderAndFormat = this.nameOrderAndFormat;
		copy.initialFormats = this.initialFormats;
		copy.authorCase = this.authorCase;
		return copy;
	}

	@Override
	public String toString() {
		// No braces or line breaks, so it sits on one line inside AuthorFormat's field-per-line
		// output.
		StringBuilder sb = new StringBuilder();
		sb.append("nameOrderAndFormat=").append(this.nameOrderAndFormat).append(", initialFormats=")
				.append(this.initialFormats).append(", case=").append(this.authorCase);
		return sb.toString();
	}

}
