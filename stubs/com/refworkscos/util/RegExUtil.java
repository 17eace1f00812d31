/*
 * Stand-in for the outside util library's RegExUtil, which no package registry serves.
 * Only the member this project calls, written from its callers.
 */
package com.refworkscos.util;

import java.util.regex.Pattern;

public class RegExUtil {

	/**
	 * The text with every match of the pattern removed; null gives null.
	 */
	public static String stripMatches(String value, Pattern pattern) {
		if (value == null) {
			return null;
		}
		return pattern.matcher(value).replaceAll("");
	}
}
