package com.telrira.formatter;

import com.ibm.icu.text.Collator;

import java.util.Locale;

/**
 * Settings shared by the sorting code: the locale whose collation orders the reference list.
 * The current preferences use Locale.ENGLISH until setCurrent changes them.
 */
public class Preferences {

	private static Preferences current = new Preferences(Locale.ENGLISH);

	private Collator collator;

	public Preferences(Locale locale) {
		collator = Collator.getInstance(locale);
	}

	public static Preferences current() {
		return current;
	}

	public static void setCurrent(Preferences preferences) {
		current = preferences;
	}

	public Collator getCollator() {
		return collator;
	}
}
