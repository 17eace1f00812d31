package com.telrira.formatter.fieldformat;

import com.telrira.formatter.Field;
import com.telrira.formatter.Reference;
import com.telrira.formatter.RepeatStatus;
import com.telrira.formatter.outputstyle.FieldFormat;
import com.telrira.formatter.outputstyle.FieldToUse;
import com.telrira.formatter.outputstyle.RefCase;
import com.telrira.formatter.text.FormattedText;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * Outputs a title field, choosing the full or shortened title and converting its case as the style
 * requires.
 */
public class TitleFieldFormatter extends FieldFormatter {

	public TitleFieldFormatter() {
		super();
		setTelriraCallFlag(false);
	}

	// match markup tags or words
	private static final Pattern WORDS = Pattern
	.compile("(</*[a-zA-Z][a-zA-Z0-9]*\\b[^>]*>)|([^ \\f\\n\\r\\t\\v\\-\\(\\)\\[\\]\\<\\>\\{\\}\\,\\.\\?\\!\\:\\;'\"/]+\\b)");
	
	/**
	 * Field comments can carry settings such as fieldToUse=N (a single digit) and abbrevDelim="x".
	 * The delimiter match is greedy and runs to the last quote in the comments.
	 */
	private static final Pattern FIELD_TO_USE = Pattern.compile("fieldToUse=(\\d)");
	private static final Pattern ABBREV_DELIM = Pattern.compile("abbrevDelim=\"(.*)\"");

	// list of stop words for title case
	private static final List<String> STOP_WORDS = Arrays
			.asList("a", "did", "it", "perhaps", "these", "about", "do", "its",
					"quite", "they", "again", "does", "itself", "rather",
					"this", "all", "done", "just", "really", "those", "almost",
					"due", "kg", "regarding", "through", "also", "during",
					"km", "s", "seem", "thus", "although", "each", "made",
					"seen", "to", "always", "either", "mainly", "several",
					"upon", "among", "enough", "make", "should", "use", "an",
					"especially", "may", "show", "used", "and", "etc", "mg",
					"showed", "using", "another", "for", "might", "shown",
					"various", "any", "found", "ml", "shows", "very", "are",
					"from", "mm", "significantly", "was", "as", "further",
					"most", "since", "we", "at", "had", "mostly", "so", "were",
					"be", "has", "must", "some", "what", "because", "have",
					"nearly", "such", "when", "been", "having", "neither",
					"than", "which", "before", "here", "no", "that", "while",
					"being", "how", "nor", "the", "with", "between", "however",
					"obtained", "their", "within", "both", "i", "of", "theirs",
					"without", "but", "if", "often", "them", "would", "by",
					"in", "on", "then", "can", "into", "our", "there", "could",
					"is", "overall", "therefore");

	/**
	 * Perform the title formatting as defined by the details in the
	 * FieldFormat record. The resulting string are appended to the passed
	 * FormattedText object.
	 * 
	 * @param reference
	 *            the Reference object
	 * @param fieldFormat
	 *            the FieldFormat object containing the formatting details
	 * @param formattedText
	 *            the FormattedText object to append the output
	 */
	@Override
	protected void appendFieldValue(Reference reference, FieldFormat fieldFormat, FormattedText formattedText, FieldFormatContext context) {
		// Only repeated references can switch to the shortened title; see getFieldToUse.
		FieldToUse fieldToUse = getFieldToUse(fieldFormat, context);
		Field field = null;
		switch (fieldToUse) {
		case ABBREVIATED_IF_PRESENT:	// ABBREVIATED_IF_PRESENT means try for abbrev first, use full if no abbrev
			if (StringUtils.isNotEmpty(reference.getFieldValue(Field.SHORTENED_TITLE))) {
				field = Field.SHORTENED_TITLE;
			} else {
				field = fieldFormat.getField();
			}
			break;
		case FULL_IF_PRESENT:		// FULL_IF_PRESENT means try for full first, use abbrev if no full
			if (StringUtils.isNotEmpty(reference.getFieldValue(fieldFormat.getField()))) {
				field = fieldFormat.getField();
			} else {
				field = Field.SHORTENED_TITLE;
			}
			break;
		case ABBREVIATED_ONLY:			// ABBREVIATED_ONLY means use abbrev whether or not we have the full
			field = Field.SHORTENED_TITLE;
			break;
		case FULL_ONLY:			// FULL_ONLY means use the full whether or not we have the abbrev
			field = fieldFormat.getField();
			break;
		}

		// append the value of the field if not empty or null
		String title = reference.getFieldValue(field);
		
		if (StringUtils.isNotEmpty(title)) {
			// An abbrevDelim="" setting returns an empty string rather than null, so periods are
			// removed entirely. The periodical formatter instead ignores an empty delimiter.
			if(field == Field.SHORTENED_TITLE)
			{
				//see if there is an abbreviation delimiter from fieldFormat.getFieldComments()
				String abbrevDelim = getAbbrevDelim(fieldFormat);
				if(abbrevDelim != null)
				{
					//we need to substitute for the delimiter (.) that ends an abbreviation and add our own delimiter
					title = title.replaceAll("\\.", abbrevDelim).trim();
				}
			}
			title = toSelectedCase(title, fieldFormat.getTitleCase());
            appendRichText(title, formattedText, context.getOutputStyle());
		}
	}
	
	@Override
	protected String getFollowingText(FieldFormat fieldFormat, FormattedText formattedText) {
		String followingText = fieldFormat.getFollowingText();
		if(StringUtils.isNotEmpty(followingText)) { //is there any following text?
			//see if the title ended with one of the punctuation marks
			String titleLastString = formattedText.lastString();
			// Example: a title ending in "?" followed by ". " yields a following text of " ", so
			// the punctuation is not doubled.
			char titleLast = titleLastString.charAt(titleLastString.length()-1);
			boolean titleEndsWithPunc = (". !,?;:").indexOf(titleLast)>-1;
			
			if(titleEndsWithPunc){
				//see if the followingtext starts with one of the punctuation marks
				boolean followingStartsWithPunc = (". !,?;:").indexOf(followingText.charAt(0))>-1;
				// if yes, drop the first character of the following text
				if(followingStartsWithPunc){
					followingText = followingText.substring(1);
				}
			}
		}
		return followingText;
	}

	private FieldToUse getFieldToUse(FieldFormat fieldFormat, FieldFormatContext context) {
		FieldToUse fieldToUse = FieldToUse.FULL_ONLY;
		// A reference that is not repeated always uses the full field; the field comments are
		// consulted only for repeated references.
		if(context.getRepeatStatus() == RepeatStatus.NOT_REPEATED) {
			return fieldToUse;
		}
		
		if(StringUtils.isNotEmpty(fieldFormat.getFieldComments())) {
			Matcher matcher = FIELD_TO_USE.matcher(fieldFormat.getFieldComments());
			if(matcher.find()){
				// Any exception while mapping the digit to a FieldToUse falls back to FULL_ONLY.
				try {
					fieldToUse = FieldToUse.valueOf(NumberUtils.toInt(matcher.group(1)));
				}
				catch(Exception e){
					fieldToUse = FieldToUse.FULL_ONLY;
				}
			}
		}
		
		return fieldToUse;
	}
	
	private String getAbbrevDelim(FieldFormat fieldFormat) {
		String abbrevDelim = null;
		if(StringUtils.isNotEmpty(fieldFormat.getFieldComments())) {
			Matcher matcher = ABBREV_DELIM.matcher(fieldFormat.getFieldComments());
			if(matcher.find()){
				abbrevDelim = matcher.group(1);
			}
		}

		return abbrevDelim;
	}

	/**
	 * Convert the titles to the requested case
	 * 
	 * @param title
	 *            the title value
	 * @param refCase
	 *            the case
	 * @return the converted titles
	 * 
	 * 
	 */
	protected String toSelectedCase(String title, RefCase refCase) {
		// A case other than these four returns the title unchanged.
		switch (refCase) {
		case UPPER_CASE:
			title = toUpperCase(title);
			break;
		case LOWER_CASE:
			title = toLowerCase(title);
			break;
		case TITLE_CASE:
			title = toTitleCase(title);
			break;
		case SENTENCE_CASE:
			title = toSentenceCase(title);
			break;
		}
		return title;
	}

	/**
	 * Convert the title to uppercase
	 * 
	 * @param title
	 *            the title text
	 * @return the converted title
	 * 
	 * 
	 */
	private String toUpperCase(String title) {
		// WORDS matches whole markup tags as well as words, so tags pass through the same casing
		// as words. Text between matches is copied unchanged.
		Matcher matcher = WORDS.matcher(title);
		StringBuilder sb = new StringBuilder();
		int prevEnd = 0;
		String cased;
		
		// if the whole title is all lower or upper case,
		// no word is treated as an acronym
		boolean noAcronyms = isAllUpperOrLower(title);
		
		while (matcher.find()) {
			sb.append(title.subSequence(prevEnd, matcher.start()));
			String word = matcher.group();
			
			if (!noAcronyms && isAcronym(word))
				cased = word;
			else
				cased = word.toUpperCase();
			sb.append(cased);
			prevEnd = matcher.end();
		}
		// append any text after last word
		if (prevEnd < title.length())
			sb.append(title.subSequence(prevEnd, title.length()));
		return sb.toString();
	}

	/**
	 * Convert the title to lowercase
	 * 
	 * @param title
	 *            the title text
	 * @return the converted title
	 * 
	 * 
	 */
	private String toLowerCase(String title) {
		Matcher matcher = WORDS.matcher(title);
		StringBuilder sb = new StringBuilder();
		int prevEnd = 0;
		String cased;
		
		// if the whole title is all lower or upper case,
		// no word is treated as an acronym
		boolean noAcronyms = isAllUpperOrLower(title);
		
		while (matcher.find()) {
			sb.append(title.subSequence(prevEnd, matcher.start()));
			String word = matcher.group();
		
			if (!noAcronyms && isAcronym(word))
				cased = word;
			else
				cased = word.toLowerCase();
			sb.append(cased);
			prevEnd = matcher.end();
		}
		// append any text after last word
		if (prevEnd < title.length())
			sb.append(title.subSequence(prevEnd, title.length()));
		return sb.toString();
	}

	/**
	 * Convert the title to title case
	 * 
	 * @param title
	 *            the title text
	 * @return the converted title
	 * 
	 * 
	 */
	private String toTitleCase(String title) {
		Matcher matcher = WORDS.matcher(title);
		StringBuilder sb = new StringBuilder();
		// is this word the first word?
		boolean first = true;
		int prevEnd = 0;
		String cased;
		
		// if the whole title is all lower or upper case,
		// no word is treated as an acronym
		boolean noAcronyms = isAllUpperOrLower(title);
		
		while (matcher.find()) {
			String sep = title.substring(prevEnd, matcher.start());
			sb.append(sep);
			// sequence after a colon is considered a new title
			if (sep.indexOf(':') > -1)
				first = true;
			String word = matcher.group();
		
			// Acronyms keep their original case and take precedence over both the first-word and
			// stop-word rules.
			if (!noAcronyms && isAcronym(word))
				cased = word;
			else if (!first && matcher.end() != title.length())
				// not the first word
				// handle stop words
				if (STOP_WORDS.contains(word.toLowerCase()))
					cased = word.toLowerCase();
				else
					cased = StringUtils.capitalize(word.toLowerCase());
			else
				cased = StringUtils.capitalize(word.toLowerCase());
			sb.append(cased);
			// done first word
			first = false;
			prevEnd = matcher.end();
		}
		// append any text after last word
		if (prevEnd < title.length())
			sb.append(title.subSequence(prevEnd, title.length()));
		return sb.toString();
	}

	/**
	 * Convert the title to sentence case
	 * 
	 * @param title
	 *            the title text
	 * @return the converted title
	 * 
	 * 
	 */
	private String toSentenceCase(String title) {
		Matcher matcher = WORDS.matcher(title);
		StringBuilder sb = new StringBuilder();
		// is this word the first word?
		boolean first = true;
		int prevEnd = 0;
		String cased;
		
		// if the whole title is all lower or upper case,
		// no word is treated as an acronym
		boolean noAcronyms = isAllUpperOrLower(title);
		// Counts the non-tag words seen so far. While it is 0, each match is treated as the first
		// word, so leading tags do not use up the capital, e.g. "<i>the war</i>" becomes "<i>The
		// war</i>".
		int counter = 0;

		while (matcher.find()) {
			String sep = title.substring(prevEnd, matcher.start());
			sb.append(sep);
			// sequence after a colon is considered a new title;
			// leading tags do not count as the first word
			if (sep.indexOf(':') > -1 || counter == 0)
				first = true;

			String word = matcher.group();
			boolean isTag = word.indexOf("<") == 0 && word.indexOf(">") == word.length() - 1;

			if (!noAcronyms && isAcronym(word))
				cased = word;
			else if (first)
				// first word
				cased = StringUtils.capitalize(word.toLowerCase());
			else
				// not first word
				// lowercase
				cased = word.toLowerCase();
			sb.append(cased);
			// done first word
			first = false;
			prevEnd = matcher.end();
			if(!isTag) {
				counter++;
			}
		}
		// append any text after last word
		if (prevEnd < title.length())
			sb.append(title.subSequence(prevEnd, title.length()));
		return sb.toString();
	}

	/**
	 * Is the word an Acronym word or not? A Acronym word has more that one
	 * upper case and/or number in it
	 * 
	 * @param value
	 *            the word
	 * @return true,false
	 */
	private boolean isAcronym(String value) {
		// acronymic number
		int nNum = 0;
		// Scoring examples: "BP" scores 1 + 2 = 3, "P34" scores 3, and "Paris" scores 1, so Paris
		// is not an acronym. A single character equal to its upper case, such as "A" or "3", also
		// counts as an acronym.
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			// an uppercase letter counts once,
			// and once more if it is not the first character of the word
			if (Character.isUpperCase(c)) {
				nNum++;
				if (i > 0)
					nNum++;
			}
			// if a numeric character
			if (Character.isDigit(c))
				nNum++;
		}

		// if there's more than one uppercase letter or number
		// then it is considered an acronymic word
		// examples: BP "BPssd" "P34"
		return (nNum > 1 || (value.length() == 1 && value.equals(value.toUpperCase())));
	}
	
	private boolean isAllUpperOrLower(String s) {
		return (s==s.toUpperCase()||s==s.toLowerCase());
	}
}
