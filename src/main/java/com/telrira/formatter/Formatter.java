/*
 * Turns a list of citations and an output style into formatted citation texts and a formatted
 * reference list, collected in a FormatterResults. format() resets per-run state and marks
 * repeats. It then gathers the distinct cited references into sortedReferences, sorts and
 * disambiguates them, formats each citation, and formats the bibliography last. setOutputStyle
 * must be called first, because it builds the shared field context and caches the reference-list,
 * citation and footnote formats that every step reads. Numbered citations take their numbers from
 * positions in sortedReferences through the lazily built id2Index. prevAuthors carries the
 * previous bibliography entry's authors from one entry to the next.
 */
package com.telrira.formatter;

import com.telrira.formatter.Margins.Direction;
import com.telrira.formatter.fieldformat.FieldFormatContext;
import com.telrira.formatter.outputstyle.CitationFormat;
import com.telrira.formatter.outputstyle.ConsecutiveAuthHandling;
import com.telrira.formatter.outputstyle.FieldFormat;
import com.telrira.formatter.outputstyle.FootNoteFormat;
import com.telrira.formatter.outputstyle.ListSort;
import com.telrira.formatter.outputstyle.OutputStyle;
import com.telrira.formatter.outputstyle.OutputStyleRefList;
import com.telrira.formatter.outputstyle.RefFormat;
import com.telrira.formatter.outputstyle.RefType;
import com.telrira.formatter.text.FormattedText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class Formatter {

	/**
	 * Citations in input order; format() reads this field directly, and the formatted citation
	 * list keeps the same order.
	 */
	private List<Citation> citations;
	private OutputStyle outputStyle;
	private Options options;
	/**
	 * Passed to ReferenceDisambiguatorFactory during format() to choose the disambiguator.
	 */
	private String authorDisambiguation;	
	/**
	 * Passed to every reference-list field format. In excludeField it lets an APA retrieval date
	 * through without links or a database.
	 */
	private boolean telriraCallFlag;
	
	/**
	 * Built by setOutputStyle along with the three cached formats below. The formatting methods
	 * change its section, repeat status and skip fields as they go.
	 */
	private FieldFormatContext context;
	private OutputStyleRefList refList;
	private CitationFormat citationFormat;
	private FootNoteFormat footNoteFormat;
	/**
	 * Replaced at the start of each format() call.
	 */
	private FormatterResults results;
	/**
	 * Distinct cited references in bibliography order; both reference-list numbers and numbered
	 * citations derive from positions in this list.
	 */
	private List<Reference> sortedReferences;
	/**
	 * Maps a reference id to its 1-based position in sortedReferences; cleared by format() and
	 * rebuilt on the first lookup.
	 */
	private HashMap<String, Integer> id2Index;
	/**
	 * Space-joined primary authors of the reference-list entry formatted last, used to spot
	 * consecutive entries by the same authors.
	 */
	private String prevAuthors;

	public Formatter() {
		super();
		setTelriraCallFlag(false);
	}
	public Formatter(boolean telriraCallFlag) {
		super();
		setTelriraCallFlag(telriraCallFlag);
	}

	/**
	 * Creates an empty list on first call so callers can add to it.
	 */
	public List<Citation> getCitations() {
		if(citations == null) {
			citations = new ArrayList<Citation>();
		}
		return citations;
	}
	public void setCitations(List<Citation> citations) {
		this.citations = citations;
	}
	public void addCitation(Citation citation) {
		if(citations == null) {
			citations = new ArrayList<Citation>();
		}
		citations.add(citation);
	}
	public OutputStyle getOutputStyle() {
		return outputStyle;
	}
	/**
	 * Must run before format(): a null style fails at getRefList, and the context and cached
	 * formats are only set here.
	 */
	public void setOutputStyle(OutputStyle outputStyle) {
		this.outputStyle = outputStyle;
		context = new FieldFormatContext(outputStyle);
		
		refList = outputStyle.getRefList();
		citationFormat = outputStyle.getCitationFormat();
		footNoteFormat = outputStyle.getFootNoteFormat();
	}
	/**
	 * Falls back to a default Options, created once and then reused.
	 */
	public Options getOptions() {
		if(options == null) {
			options = new Options();
		}
		return options;
	}
	public void setOptions(Options options) {
		this.options = options;
	}
	public String getAuthorDisambiguation() {
		return authorDisambiguation;
	}
	public void setAuthorDisambiguation(String authorDisambiguation) {
		this.authorDisambiguation = authorDisambiguation;
	}
	
	public boolean getTelriraCallFlag() {
		return telriraCallFlag;
	}
	public void setTelriraCallFlag(boolean telriraCallFlag) {
		this.telriraCallFlag = telriraCallFlag;
	}
	
	/**
	 * Citation numbers come from positions in sortedReferences, so gathering and sorting must come
	 * before formatCitations.
	 */
	public FormatterResults format() {
		results = new FormatterResults();
		// Reset so a second call renumbers from the new sort and starts the author comparison
		// afresh.
		id2Index = null;
		prevAuthors = null;
		
		// Runs before any formatting, which reads each cited reference's repeat status and skipped
		// fields.
		RepeatIndentifier.identify(citations, outputStyle);
		gatherAndSortReferences();
		
		// Works on the already sorted list, so disambiguation sees the final bibliography order.
		ReferenceDisambiguatorFactory
			.fromAuthorDisambiguation(authorDisambiguation).disambiguate(
					sortedReferences, outputStyle);
		
		formatCitations();
		formatReferences();
		
		return results;
	}
	
	/**
	 * The LinkedHashSet keeps one entry per reference in first-cited order, and that order
	 * survives when the list sort has no comparator. For example, citations (A, B) and (B, C) give
	 * A, B, C. Cited references with no reference are skipped.
	 */
	private void gatherAndSortReferences() {
		LinkedHashSet<Reference> refSet = new LinkedHashSet<Reference>();
		for(Citation citation: citations) {
			//exclude refs that appear only as footnotes
			if(! outputStyle.getFootNoteFormat().getIncludeRefsInBibliography() 
					&& citation.getLocation() == CitationLocation.FOOTNOTE) {
				continue;
			}
			for(CitedReference citedRef: citation.getCitedReferences()) {
				if(citedRef.getReference() == null) {
					continue; //No formatting for missing references
				}
				refSet.add(citedRef.getReference());
			}
		}
		sortedReferences = new ArrayList<Reference>(refSet);
		// Options picks the sort, given the style's list sort as input.
		ListSort listSort = getOptions().getListSort(refList.getListSort());
		Comparator<Reference> comparator = listSort.getComparator();
		if(comparator != null) {
			Collections.sort(sortedReferences, comparator);
		}
	}
	
	/**
	 * Produces one entry per citation in input order. An empty or null result is stored as null,
	 * so positions still match the citations list.
	 */
	private void formatCitations() {
		ArrayList<FormattedText> formatedCitations = new ArrayList<FormattedText>();
		results.setFormattedCitations(formatedCitations);
		
		for(Citation citation: citations) {
			FormattedText formattedCitation = formatCitation(citation);
			if(formattedCitation == null || formattedCitation.isEmpty()) {
				formatedCitations.add(null);
			} else {
				formatedCitations.add(formattedCitation);
			}
		}
	}
	
	/**
	 * A footnote citation is laid out as a body citation when the style has no generic footnote
	 * format and either the citation has other text or there is no generic reference-list format.
	 * For example, no footnote format, a reference-list format and no other text keeps it a
	 * footnote. Body citations in a numbered style take the numbered path; all others format each
	 * visible cited reference in sort order.
	 */
	FormattedText formatCitation(Citation citation) {
		boolean addPreceedingAndFollowingText = false;
		FormattedText formattedCitation = new FormattedText(citationFormat.getFontStyle());
		CitationLocation citationLocation = citation.getLocation();
		if(citation.getLocation() == CitationLocation.FOOTNOTE) {
			if(RefFormat.select(0, RefType.GENERIC,  DocumentSection.FOOTNOTE, outputStyle) == null) {
				if(citation.hasOtherText()) {
					citationLocation = CitationLocation.BODY;
				} else if(RefFormat.select(0, RefType.GENERIC,  DocumentSection.REFLIST, outputStyle) == null) {
					citationLocation = CitationLocation.BODY;
				}
			}
		}
		if(citationLocation == CitationLocation.BODY && citationFormat.getUsesNumbers()) {
			formatNumberedCitation(citation, formattedCitation);
			addPreceedingAndFollowingText = true;
		} else {
			if(citationLocation == CitationLocation.FOOTNOTE) {
				context.setSection(DocumentSection.FOOTNOTE);
			} else {
				context.setSection(DocumentSection.CITATION);
			}
			for(CitedReference citedReference : getSortedCitedReferences(citation)) {
				// Hidden cited references add nothing and don't count towards the surrounding
				// text.
				if(citedReference.hasSwitch(CitationSwitch.HIDE)) {
					continue;
				}
				// Each cited reference sets its own repeat status in the shared context before it
				// is formatted.
				context.setRepeatStatus(citedReference.getRepeatStatus());
				formatAndAppendCitedReference(citedReference, citation, formattedCitation);
				addPreceedingAndFollowingText = true;
			}
		}
		// Footnote line spacing applies only when something was produced.
		if(citationLocation == CitationLocation.FOOTNOTE && ! formattedCitation.isEmpty()) {
			formattedCitation.setLineSpace(footNoteFormat.getLineSpace());
		}
		// Applies to any numbered body citation, and to a body citation where at least one cited
		// reference was not hidden.
		if(addPreceedingAndFollowingText && citationLocation == CitationLocation.BODY) {
			formattedCitation.insert(citationFormat.getPrecedingText(), true);
			formattedCitation.append(citationFormat.getFollowingText(), true);
		}
				
		return formattedCitation;
	}
	
	/**
	 * If the citation is missing a reference, the whole citation becomes the first non-empty error
	 * message among its cited references, or a default message, and no numbers are shown.
	 */
	private void formatNumberedCitation(Citation citation, FormattedText formattedCitation) {
		if(citation.isMissingReference()) {
			String firstErrorMessage = null;
			for(CitedReference citedReference: citation.getCitedReferences()) {
				if(StringUtils.isNotEmpty(citedReference.getErrorMessage())) {
					firstErrorMessage = citedReference.getErrorMessage();
					break;
				}
			}
			if(StringUtils.isEmpty(firstErrorMessage)) {
				firstErrorMessage = "RW.ERROR - No reference found";
			}
			formattedCitation.append(firstErrorMessage);
		} else {
			// A citation must show a number, so a style with no numbering falls back to integers.
			Numbering numbering = getOptions().getNumbering(refList.isNumbered());
			if(numbering == Numbering.NONE) {
				numbering = Numbering.INTEGER;
			}
			ArrayList<Integer> indexes = new ArrayList<Integer>();
			for(CitedReference citedReference: citation.getCitedReferences()) {
				// A footnote reference kept out of the list has no number and is left out.
				Integer index = getIndexInRefList(citedReference.getReference().getId());
				if(index != null) {
					indexes.add(index);
				}
			}
			// Numbers always appear in ascending order, whatever order the references were cited
			// in.
			Collections.sort(indexes);
			if(citationFormat.getUsesNumberRanges()) {
				formatNumberedCitationWithRanges(indexes, formattedCitation, numbering);
			} else {
				for(int index: indexes) {
					if(! formattedCitation.isEmpty()) {
						formattedCitation.append(citationFormat.getCitSeparator(), true);
					}
					// convert takes a 0-based position, hence index - 1; for example, reference 3
					// converts position 2.
					FormattedText numberReference = new FormattedText(numbering.convert(index - 1));
					numberReference.setDocId(getDocIdFromIndex(index));
					formattedCitation.append(numberReference);
				}
			}
		}
	}

	/**
	 * Splits the sorted indexes into runs of consecutive numbers, keeps runs of three or more as
	 * ranges, and splits shorter runs into single numbers. For example, 1,2,3,5,6,9 gives runs
	 * [1,2,3], [5,6] and [9], and the output 1-3, 5, 6, 9 with the style's range and citation
	 * separators. A repeated index breaks a run, because it is not one more than the last.
	 */
	private void formatNumberedCitationWithRanges(ArrayList<Integer> indexes,
			FormattedText formattedCitation, Numbering numbering) {
		LinkedList<LinkedList<Integer>> ranges = new LinkedList<LinkedList<Integer>>();
		ranges.add(new LinkedList<Integer>());
		for(int index: indexes) {
			if(ranges.getLast().isEmpty()) {
				ranges.getLast().add(index);
			} else {
				// The Integer taken from the list is unboxed, so this compares numbers, not object
				// identity.
				if(ranges.getLast().getLast() != index - 1) {
					ranges.add(new LinkedList<Integer>());
				}
				ranges.getLast().add(index);
			}
		}
		
		LinkedList<LinkedList<Integer>> finalRanges = new LinkedList<LinkedList<Integer>>();
		for(LinkedList<Integer> range: ranges) {
			if(range.size() < 3) {
				for(int index: range) {
					LinkedList<Integer> single = new LinkedList<Integer>();
					single.add(index);
					finalRanges.add(single);
				}
			} else {
				finalRanges.add(range);
			}
		}
		
		for(LinkedList<Integer> range: finalRanges) {
			if(! formattedCitation.isEmpty()) {
				formattedCitation.append(citationFormat.getCitSeparator(), true);
			}
			String numberRange = numbering.convert(range.getFirst() - 1);
			if(range.size() > 1) {
				numberRange += citationFormat.getNumberRangeSeparator();
				numberRange += numbering.convert(range.getLast() - 1);
			}
			// A range's doc id lists the ids of every reference it covers, joined with commas.
			StringBuilder id = new StringBuilder();
			for(int n: range) {
				if(id.length() > 0) {
					id.append(",");
				}
				id.append(getDocIdFromIndex(n));
			}
			FormattedText numberReference = new FormattedText(numberRange);
			numberReference.setDocId(id.toString());
			formattedCitation.append(numberReference);
		}
	}
	
	/**
	 * Builds the map on first use, numbering sortedReferences from 1. When two entries share an
	 * id, the first keeps its number and the later one takes none, so the numbers stay contiguous.
	 * Ids not in the list, such as footnote-only references, return null.
	 */
	private Integer getIndexInRefList(String id) {
		if(id2Index == null) {
			id2Index = new HashMap<String, Integer>();
			int used = 1;
			for(Reference reference: sortedReferences) {
				if(! id2Index.containsKey(reference.getId())) {
					id2Index.put(reference.getId(), used++);
				}
			}
		}
		return id2Index.get(id);
	}
	
	/**
	 * Reverse lookup that scans every map entry, so the map must already have been built by
	 * getIndexInRefList. Returns an empty string when no reference has that number.
	 */
	private String getDocIdFromIndex(int ix) {
		for(String key: id2Index.keySet()) {
			if(id2Index.get(key) == ix) {
				return key;
			}
		}
		return "";
	}
	
	/**
	 * Appends an optional centred title, then one entry per sorted reference, then the style's
	 * closing text.
	 */
	private void formatReferences() {

		FormattedText formattedReferences = new FormattedText();
		results.setFormattedReferences(formattedReferences);
		
		Margins margins = getOptions().getMargins();
		boolean topMarginAdded = false;
		float lineSpacing = getOptions().getLineSpacing(refList.getLineSpace());
		
		if(StringUtils.isNotEmpty(refList.getListTitle())) {
			FormattedText refListTitle = new FormattedText(refList.getListTitle());
			refListTitle.setCenter(true);
			refListTitle.setAddLineBreak(true);
			refListTitle.setLineSpace(lineSpacing);
			// The title takes the top margin, so the first entry won't.
			topMarginAdded = true;
			refListTitle.setMargins(margins.subMargins(Direction.TOP));
			formattedReferences.append(refListTitle);
		}
		
		Numbering numbering = getOptions().getNumbering(refList.isNumbered());
		Indent indent = getOptions().getIndent(refList.getIndent());
		
		// Each entry always gets the left and right margins. It gets the top margin only if it is
		// the first entry and there is no title, and the bottom margin only if it is the last. For
		// example, three references and no title give TOP/LEFT/RIGHT, LEFT/RIGHT and
		// BOTTOM/LEFT/RIGHT; a single reference gets all four.
		for(int i = 0; i < sortedReferences.size(); ++i) {
			List<Direction> directions = new ArrayList<Direction>();
			if(i == 0 && ! topMarginAdded) {
				directions.add(Direction.TOP);
			}
			if(i == sortedReferences.size() -1) {
				directions.add(Direction.BOTTOM);
			}
			directions.add(Direction.LEFT);
			directions.add(Direction.RIGHT);
			Margins subMargins = margins.subMargins(directions);
			Reference reference = sortedReferences.get(i);
			FormattedText formattedReference = formatReference(reference);
			formattedReference.setMargins(subMargins);
			// Empty entries are dropped but still use up their position i, so the next entry's
			// number skips one.
			if(! formattedReference.isEmpty()) {
				// Inserts go to the front, so they are added in reverse: the after-number text
				// (default ". "), then the number, then the before-number text. The result reads
				// before + number + after + reference.
				if(numbering != Numbering.NONE) {
					if(StringUtils.isEmpty(refList.getAfterNumber())) {
						formattedReference.insert(". ", true);
					} else {
						formattedReference.insert(refList.getAfterNumber(), true);
					}
					// i is the 0-based position in sortedReferences, which matches the index - 1
					// that numbered citations convert when ids are distinct.
					formattedReference.insert(numbering.convert(i));
					formattedReference.insert(refList.getBeforeNumber(), true);
				}
				formattedReference.insert(refList.getDelimBeforeRef(), true);
				// Avoids doubling the closing delimiter when the last field already ends with it.
				if(! formattedReference.endsWith(refList.getDelimAfterRef())) {
					formattedReference.append(refList.getDelimAfterRef(), true);
				}
				formattedReference.setIndent(indent);
				formattedReference.setLineSpace(lineSpacing);
				formattedReference.setAddLineBreak(true);
				formattedReferences.append(formattedReference);
			}
		}
		formattedReferences.append(refList.getTextAfterRefList());
	}
	
	/**
	 * Applies when the style treats consecutive authors specially and this reference's
	 * space-joined primary authors equal the previous entry's. The author field is then replaced
	 * by the style's text under REPLACE_WITH_TEXT, and dropped under any other handling. Every
	 * other field that passes excludeField is formatted in the reference-list context.
	 */
	private FormattedText formatReference(Reference reference) {
		RefFormat refFormat = RefFormat.select(reference, DocumentSection.REFLIST, outputStyle);
		FormattedText formattedReference = new FormattedText();
		formattedReference.setDocId(reference.getId());
		if(refFormat != null) {
			// Skip fields are cleared per reference so skips gathered for one entry don't carry
			// into the next.
			context.clearSkipFields();
			for(FieldFormat fieldFormat: refFormat.getFieldFormats()) {
				// An empty prevAuthors, as for the first entry, never matches.
				if(fieldFormat.getField() == Field.AUTHORS_PRIMARY &&
					(refList.getConsecutiveAuthHandling() != ConsecutiveAuthHandling.NOT_SPECIAL) &&
					StringUtils.isNotEmpty(prevAuthors) &&
					prevAuthors.equals(StringUtils.join(reference.getFieldValues(Field.AUTHORS_PRIMARY), ' '))) {
					if((refList.getConsecutiveAuthHandling() == ConsecutiveAuthHandling.REPLACE_WITH_TEXT)) {
						FormattedText formattedField = new FormattedText(refList.getAuthReplaceText(),true);
						formattedField.setDocId(reference.getId());
						formattedReference.append(formattedField);
					}
				}
				else if(! excludeField(reference, fieldFormat)) {
					context.setSection(DocumentSection.REFLIST);
					context.setRepeatStatus(RepeatStatus.NOT_REPEATED);
					fieldFormat.setTelriraCallFlag(this.getTelriraCallFlag());
					FormattedText formattedField = fieldFormat.format(reference, context);
					formattedField.setDocId(reference.getId());
					formattedReference.append(formattedField);
				}
			}
		}
		// Updated even when no format matched, so the comparison is always with the entry just
		// before in sortedReferences. For example, authors Smith and Jones join to "Smith Jones".
		prevAuthors = StringUtils.join(reference.getFieldValues(Field.AUTHORS_PRIMARY),' ');
		return formattedReference;
	}

	/**
	 * A missing reference shows its error message or a default. A null result from
	 * formatCitedReference means no format matched, and nothing is appended, not even a separator.
	 * The separator is chosen from the citation's own location, and the cited reference's
	 * preceding-text and following-text switches wrap the result.
	 */
	private void formatAndAppendCitedReference(CitedReference citedReference, Citation citation,
			FormattedText formattedCitation) {
		FormattedText formattedReference;
		Reference reference = citedReference.getReference();
		if(reference == null) {//missing reference
			if(StringUtils.isEmpty(citedReference.getErrorMessage())) {	
				formattedReference = new FormattedText("RW.ERROR - No reference found");	
			} else {
				formattedReference = new FormattedText(citedReference.getErrorMessage());
			}
		} else {
			formattedReference = formatCitedReference(citedReference, citation, reference);
		}
		if(formattedReference == null) {
			return;
		}
		if(! formattedCitation.isEmpty()) {
			if(citation.getLocation() == CitationLocation.BODY) {
				formattedCitation.append(citationFormat.getCitSeparator(), true);
			} else {
				formattedCitation.append(footNoteFormat.getFootnoteSeparator(), true);					
			}
		}
		formattedReference.insert(citedReference.getSwitchAgrument(CitationSwitch.PRECEDING_TEXT), true);
		formattedReference.append(citedReference.getSwitchAgrument(CitationSwitch.FOLLOWING_TEXT), true);
		if(citedReference.hasSwitch()) {
			formattedReference.trimRightPlusCommas();
		}
		formattedCitation.append(formattedReference);		
	}
	
	/**
	 * A body citation uses the citation format for the reference. A footnote uses the footnote
	 * format, else the citation format when the citation has other text, else the reference-list
	 * format and then the citation format. Returns null when none of these exists.
	 */
	protected FormattedText formatCitedReference(CitedReference citedReference, Citation citation,
			Reference reference) {
		String docId = citedReference.getReference().getId();
		CitationLocation citationLocation = citation.getLocation();
		RefFormat refFormat;
		if(citationLocation == CitationLocation.BODY) {
			refFormat = RefFormat.select(reference, DocumentSection.CITATION, outputStyle);
		} else {
			int language = reference.getLanguageId();
			RefType refType = reference.getRefType();
			refFormat =  RefFormat.select(language, refType, DocumentSection.FOOTNOTE, outputStyle);
			if(refFormat == null) {
				if(citation.hasOtherText()) {
					refFormat = RefFormat.select(language, refType, DocumentSection.CITATION, outputStyle);
				} else {
					refFormat = RefFormat.select(language, refType, DocumentSection.REFLIST, outputStyle);
					if(refFormat == null) {
						refFormat = RefFormat.select(language, refType, DocumentSection.CITATION, outputStyle);
					}
				}
			}
		}
		if(refFormat == null) {
			return null;
		}
		FormattedText formattedReference = new FormattedText();
		formattedReference.setDocId(docId);
		boolean textReplaced = false;
		context.clearSkipFields();
		for(FieldFormat fieldFormat: refFormat.getFieldFormats()) {
			if(excludeField(reference, fieldFormat)) {
				continue;
			}
			// The first skipped field is replaced once by the repeat replacement text, if there is
			// one; every other skipped field is dropped.
			if(citedReference.getSkippedFields().contains(fieldFormat.getField())) {
				if(! textReplaced && citedReference.getRepeatReplaceText() != null) {
					FormattedText replace = citedReference.getRepeatReplaceText();
					replace.setDocId(docId);
					formattedReference.append(replace);
					textReplaced = true;
				}
				continue;
			}
			// Author fields and the publication year are suppressed by their switches. Page fields
			// are suppressed when the specific-page switch has no argument, and replaced by that
			// argument in the field's font style when it has one.
			boolean suppress = false;
			FieldType fieldType = fieldFormat.getField().getType();
			if(fieldType == FieldType.AUTHOR_FIELD && citedReference.hasSwitch(CitationSwitch.SUPPRESS_AUTHOR)) {
				suppress = true;
			} else if(fieldFormat.getField() == Field.PUB_YEAR && citedReference.hasSwitch(CitationSwitch.SUPPRESS_YEAR)) {
				suppress = true;
			} else if(fieldType == FieldType.PAGE_FIELD && 
					citedReference.hasSwitchAndNoArgument(CitationSwitch.SPECIFIC_PAGE)) {
				suppress = true;
			}
			if(suppress) {
				;
			} else if(fieldType == FieldType.PAGE_FIELD && citedReference.hasSwitch(CitationSwitch.SPECIFIC_PAGE)) {
				FormattedText formattedField = new FormattedText(citedReference.getSwitchAgrument(CitationSwitch.SPECIFIC_PAGE), fieldFormat.getFontStyle());
				formattedField.setDocId(docId);
				formattedReference.append(formattedField);
			} else {
				FormattedText formattedField = fieldFormat.format(reference, context);
				formattedField.setDocId(docId);
				recurseDocId(formattedField, docId);
				formattedReference.append(formattedField);
			}
		}
		return formattedReference;
	}
	
	/**
	 * Sets the doc id on every node of the tree, children before parent.
	 */
	private void recurseDocId(FormattedText formattedText, String docId) {
		if(formattedText.hasChildren()) {
			for(FormattedText child: formattedText.getChildren()) {
				recurseDocId(child, docId);
			}
		}
		formattedText.setDocId(docId);
	}
	
	/**
	 * Fields in the context's skip set are always excluded. Otherwise ALYWAYS includes the field,
	 * ONLY_IF_PRINT includes it only for non-electronic references, and ONLY_IF_ELECTRONIC follows
	 * the APA rules below or else includes it only for electronic ones. A value matched by no case
	 * leaves include false, which excludes the field.
	 */
	private boolean excludeField(Reference reference, FieldFormat fieldFormat) {
		if(context.getSkipFields().contains(fieldFormat.getField())) {
			return true;
		}
		boolean include = false;
		boolean isElectronic = reference.isElectronic();
		switch(fieldFormat.getWhenToIncludeField()) {
		case ALYWAYS:
			include = true;
			break;
		case ONLY_IF_PRINT:
			include = ! isElectronic;
			break;
		case ONLY_IF_ELECTRONIC:
			Field field = fieldFormat.getField();
			// APA rules apply only to electronic references, in styles that enable them, and to
			// fields in the APA electronic set. A DOI excludes all of those fields, and links are
			// kept. A retrieval date needs links or a database, unless the telrira call flag is
			// set.
			boolean useAPAElectronicRules = isElectronic && refList.getUseAPAElectronicSourceRules() &&
				Field.APA_ELECTRONIC_FIELDS.contains(field);
			if(useAPAElectronicRules) {
				if(StringUtils.isNotEmpty(reference.getFieldValue(Field.DOI))) {
					include = false;
				} else if(field == Field.LINKS) {
					include = true;
				} else if(field == Field.RETRIEVED_DATE) {
					if(getTelriraCallFlag()) {
						include = true;
					} else {
						include = StringUtils.isNotEmpty(reference.getFieldValue(Field.LINKS)) ||
							StringUtils.isNotEmpty(reference.getFieldValue(Field.DATABASE));
					}
				} else {
					include = true;
				}
				
			} else {
				include = isElectronic;
			}
			break;
		}
		return ! include;
	}

	/**
	 * Sorts a copy so the citation's own list keeps its order; with no comparator the cited order
	 * stays.
	 */
	private List<CitedReference> getSortedCitedReferences(final Citation citation) {
		List<CitedReference> sortedCitedReferences = new ArrayList<CitedReference>(citation.getCitedReferences());
		Comparator<CitedReference> comparator = citationFormat.getSortOrder().getComparator();
		if(comparator != null) {
			Collections.sort(sortedCitedReferences, comparator);
		}
		return sortedCitedReferences;
	}
}
