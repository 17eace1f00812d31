package com.telrira.formatter;

/**
 * Whether a cited reference was cited before, and whether right before at the same location.
 */
public enum RepeatStatus {
	NOT_REPEATED, REPEATED, REPEATED_CONSECUTIVE
}
