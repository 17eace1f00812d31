package com.telrira.formatter.fieldformat;

import com.telrira.formatter.DocumentSection;
import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;
import com.telrira.formatter.outputstyle.AuthorCase;
import com.telrira.formatter.outputstyle.AuthorFormat;
import com.telrira.formatter.outputstyle.AuthorSubFormat;
import com.telrira.formatter.outputstyle.FieldFormat;
import com.telrira.formatter.outputstyle.InitialFormats;
import com.telrira.formatter.outputstyle.NameOrderAndFormat;
import com.telrira.formatter.outputstyle.OutputStyle;
import com.telrira.formatter.text.FormattedText;

import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Formats an author field as a list of names, following the field format's AuthorFormat: which
 * authors show, the order and initials of each name, and the separators between them.
 */
public class AuthorFieldFormatter extends FieldFormatter {

	public AuthorFieldFormatter() {
		super();
		setTelriraCallFlag(false);
	}

	/**
	 * Perform the author formatting as defined by the AuthorFormat of the FieldFormat record, or
	 * for the primary authors of a citation by the reference's disambiguation AuthorFormat when
	 * one is set. Without an AuthorFormat the field's value is output as it stands.
	 * 
	 * @param reference
	 *            the Reference object
	 * @param fieldFormat
	 *            the FieldFormat object containing the formatting details
	 * @param formattedText
	 *            the FormattedText object to append the output
	 * @param context
	 *            the section and output style; gets the anonymous replacement field as a skip
	 *            field
	 */
	@Override
	protected void appendFieldValue(Reference reference, FieldFormat fieldFormat, FormattedText formattedText, FieldFormatContext context) {
		AuthorFormat authorFormat = fieldFormat.getAuthorFormat();
		// The authors after the first take OtherAuthors, else the style's own FirstAuthor: a
		// disambiguation format changes the first author only.
		AuthorSubFormat otherAuthorsFormat = authorFormat == null ? null : authorFormat.getFirstAuthorFormat();
		if (fieldFormat.getField() == Field.AUTHORS_PRIMARY && context.getSection() == DocumentSection.CITATION
				&& reference.getDisambiguateAuthorFormat() != null) {
			authorFormat = reference.getDisambiguateAuthorFormat();
		}
		if (authorFormat == null) {
			super.appendFieldValue(reference, fieldFormat, formattedText, context);
			return;
		}
		if (authorFormat.getOtherAuthorsFormat() != null) {
			otherAuthorsFormat = authorFormat.getOtherAuthorsFormat();
		}
		List<String> authors = reference.getFieldValues(fieldFormat.getField());
		if (authors == null || authors.isEmpty()) {
			appendAnonymous(reference, authorFormat, formattedText, context);
			return;
		}
		OutputStyle outputStyle = context.getOutputStyle();
		int total = authors.size();
		int moreThanNames = authorFormat.getMoreThanNames();
		// shown: how many authors from the start of the list are output
		int shown = total;
		if (!authorFormat.getIncludeAll() && moreThanNames > 0 && total > moreThanNames) {
			shown = Math.min(total, Math.max(1, authorFormat.getIncludeFirst()));
		}
		boolean shortened = shown < total;

		for (int i = 0; i < shown; i++) {
			if (i > 0) {
				String separator;
				if (total == 2 && !shortened) {
					separator = authorFormat.getSepIfExactlyTwo();
				} else if (i == total - 1) {
					separator = authorFormat.getSepBeforeLast();
				} else {
					separator = authorFormat.getSepBetween();
				}
				formattedText.append(separator, true);
			}
			formattedText.append(formatAuthor(authors.get(i), i == 0 ? authorFormat.getFirstAuthorFormat() : otherAuthorsFormat,
					outputStyle));
		}
		if (shortened) {
			if (StringUtils.isNotEmpty(authorFormat.getAbbrevRestWithPhrase())) {
				formattedText.append(new FormattedText(authorFormat.getAbbrevRestWithPhrase(),
						authorFormat.getAbbrevRestWithFontStyle()));
			}
			if (authorFormat.isFollowedByLastAuth()) {
				formattedText.append(formatAuthor(authors.get(total - 1), otherAuthorsFormat, outputStyle));
			}
		}

		if (total == 1) {
			formattedText.insert(authorFormat.getOneAuthPreceding(), true);
			formattedText.append(authorFormat.getOneAuthFollowing(), true);
		} else {
			formattedText.insert(authorFormat.getAuthPreceding(), true);
			formattedText.append(authorFormat.getAuthFollowing(), true);
		}
	}

	/**
	 * Output for a reference without authors: the value of the IfAnonReplaceWith field when the
	 * reference has one, its rich-text tags treated as a title's (that field is then skipped for
	 * the rest of the reference), else the Anonymous text, else nothing.
	 */
	private void appendAnonymous(Reference reference, AuthorFormat authorFormat, FormattedText formattedText,
			FieldFormatContext context) {
		Field replaceField = authorFormat.getIfAnonReplaceWith();
		String replacement = replaceField == null ? null : reference.getFieldValue(replaceField);
		if (StringUtils.isNotEmpty(replacement)) {
			appendRichText(replacement, formattedText, context.getOutputStyle());
			context.getSkipFields().add(replaceField);
		} else if (StringUtils.isNotEmpty(authorFormat.getAnonymous())) {
			formattedText.append(substitueXmlEntityIfApplicable(authorFormat.getAnonymous(), context.getOutputStyle()));
		}
	}

	/**
	 * Format one author with the sub-format, entities substituted when the style encodes HTML.
	 */
	private String formatAuthor(String author, AuthorSubFormat subFormat, OutputStyle outputStyle) {
		return substitueXmlEntityIfApplicable(formatName(author, subFormat), outputStyle);
	}

	/**
	 * Format one name, written "Last, Given names" (no comma: all last name), in the
	 * sub-format's name order, initials and case, e.g. "Smith, J. R.", "J. R. Smith" or "Smith".
	 * A name with no given names is just the last name. Without a sub-format the name stays as
	 * written.
	 */
	private static String formatName(String author, AuthorSubFormat subFormat) {
		if (subFormat == null) {
			return author;
		}
		int comma = author.indexOf(',');
		String lastName = (comma < 0 ? author : author.substring(0, comma)).trim();
		String givenNames = comma < 0 ? "" : author.substring(comma + 1).trim();
		if (subFormat.getInitialFormats() == InitialFormats.F_DOT_SPACE_M_DOT) {
			givenNames = initials(givenNames);
		}
		String name;
		if (givenNames.isEmpty() || subFormat.getNameOrderAndFormat() == NameOrderAndFormat.LAST_ONLY) {
			name = lastName;
		} else if (subFormat.getNameOrderAndFormat() == NameOrderAndFormat.FIRST_MIDDLE_SPACE_LAST) {
			name = givenNames + " " + lastName;
		} else {
			name = lastName + ", " + givenNames;
		}
		if (subFormat.getCase() == AuthorCase.UPPER_CASE) {
			name = name.toUpperCase();
		}
		return name;
	}

	/**
	 * The initials of the given names, each followed by a period and separated by a space:
	 * "John Robert", "J.R." and "J R" all give "J. R.".
	 */
	private static String initials(String givenNames) {
		StringBuilder sb = new StringBuilder();
		for (String part : givenNames.split("[\\s.]+")) {
			if (part.isEmpty()) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(' ');
			}
			sb.append(part.charAt(0)).append('.');
		}
		return sb.toString();
	}
}
