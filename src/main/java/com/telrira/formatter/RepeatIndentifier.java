package com.telrira.formatter;

import com.telrira.formatter.outputstyle.OutputStyle;
import com.telrira.formatter.outputstyle.RepeatedConsecutive;
import com.telrira.formatter.text.FormattedText;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marks each cited reference as cited for the first time, repeated, or repeated right after
 * a citation of only that reference at the same location, and prepares the repeat text of
 * consecutive footnotes.
 */
public class RepeatIndentifier {

	public static void identify(List<Citation> citations, OutputStyle outputStyle) {
		Set<Reference> cited = new HashSet<Reference>();
		Map<CitationLocation, Citation> previousCitations = new EnumMap<CitationLocation, Citation>(CitationLocation.class);
		RepeatedConsecutive repeatedConsecutive = outputStyle.getFootNoteFormat().getRepeatedConsecutive();
		for (Citation citation : citations) {
			Reference previousOnly = getOnlyReference(previousCitations.get(citation.getLocation()));
			for (CitedReference citedReference : citation.getCitedReferences()) {
				Reference reference = citedReference.getReference();
				if (reference == null) {
					continue;
				}
				if (cited.add(reference)) {
					citedReference.setRepeatStatus(RepeatStatus.NOT_REPEATED);
				} else if (previousOnly != null && reference.equals(previousOnly)) {
					citedReference.setRepeatStatus(RepeatStatus.REPEATED_CONSECUTIVE);
					citedReference.setConsecutiveSource(true);
					if (citation.getLocation() == CitationLocation.FOOTNOTE && repeatedConsecutive != null) {
						replaceRepeatedFields(citedReference, repeatedConsecutive);
					}
				} else {
					citedReference.setRepeatStatus(RepeatStatus.REPEATED);
				}
			}
			previousCitations.put(citation.getLocation(), citation);
		}
	}

	/**
	 * The reference of a citation that cites exactly one, else null.
	 */
	private static Reference getOnlyReference(Citation citation) {
		if (citation == null || citation.getCitedReferences().size() != 1) {
			return null;
		}
		return citation.getCitedReferences().get(0).getReference();
	}

	private static void replaceRepeatedFields(CitedReference citedReference, RepeatedConsecutive repeatedConsecutive) {
		switch (repeatedConsecutive.getFormat()) {
		case REPLACE_ALL_BUT_PAGES:
			for (Field field : Field.values()) {
				if (field.getType() != FieldType.PAGE_FIELD) {
					citedReference.addSkippedField(field);
				}
			}
			break;
		case REPLACE_ALL:
			for (Field field : Field.values()) {
				citedReference.addSkippedField(field);
			}
			break;
		default:
			return;
		}
		citedReference.setRepeatReplaceText(new FormattedText(repeatedConsecutive.getText(), repeatedConsecutive.getFontStyle()));
	}
}
