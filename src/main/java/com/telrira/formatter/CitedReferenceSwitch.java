package com.telrira.formatter;

/**
 * A switch given with a cited reference, and its argument (page, text) when it takes one.
 */
public class CitedReferenceSwitch {

	private CitationSwitch citationSwitch;
	private String argument;

	public CitedReferenceSwitch(CitationSwitch citationSwitch, String argument) {
		this.citationSwitch = citationSwitch;
		this.argument = argument;
	}

	public CitationSwitch getSwitch() {
		return citationSwitch;
	}

	public String getArgument() {
		return argument;
	}

	/**
	 * For example "/SPECIFIC_PAGE:45", or "/HIDE" without an argument.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('/').append(citationSwitch);
		if (argument != null) {
			sb.append(':').append(argument);
		}
		return sb.toString();
	}
}
