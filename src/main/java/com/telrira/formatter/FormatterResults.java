package com.telrira.formatter;

import com.telrira.formatter.text.FormattedText;

import java.util.List;

/**
 * What Formatter.format produces: one formatted citation per citation (null for an empty one)
 * and the formatted reference list.
 */
public class FormatterResults {

	private List<FormattedText> formattedCitations;
	private FormattedText formattedReferences;

	public List<FormattedText> getFormattedCitations() {
		return formattedCitations;
	}

	public void setFormattedCitations(List<FormattedText> formattedCitations) {
		this.formattedCitations = formattedCitations;
	}

	public FormattedText getFormattedReferences() {
		return formattedReferences;
	}

	public void setFormattedReferences(FormattedText formattedReferences) {
		this.formattedReferences = formattedReferences;
	}
}
