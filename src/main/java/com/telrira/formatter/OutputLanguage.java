package com.telrira.formatter;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Output languages are numbered; 0 is the default language.
 */
public class OutputLanguage {

	/**
	 * The language number an OUTPUT_LANGUAGE field holds; missing or not a number gives 0.
	 */
	public static int parse(String value) {
		return NumberUtils.toInt(value, 0);
	}
}
