package com.telrira.formatter;

/**
 * CSS length units; toString gives the suffix written after each margin.
 */
public enum CSSUnit {
	PIXELS("px"), POINTS("pt"), EMS("em");

	private String suffix;

	private CSSUnit(String suffix) {
		this.suffix = suffix;
	}

	@Override
	public String toString() {
		return suffix;
	}
}
