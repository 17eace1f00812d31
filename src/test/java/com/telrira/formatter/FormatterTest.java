/*
 * Formats two fixed references, plus a few built inline, under small JSON styles assembled from
 * string fragments, then compares the results as plain text or HTML. types builds a refTypes
 * member, style joins the citation, list and optional footnote parts into one style, and cites and
 * list turn results into strings. setUp rebuilds a and b before each test, so no test sees
 * another's references.
 */
package com.telrira.formatter;

import static com.telrira.formatter.CitationLocation.BODY;
import static com.telrira.formatter.CitationLocation.FOOTNOTE;
import static com.telrira.formatter.CitationSwitch.*;
import static com.telrira.formatter.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.telrira.formatter.outputstyle.ListSort;
import com.telrira.formatter.outputstyle.OutputStyle;
import com.telrira.formatter.text.FormattedText;

import org.junit.Before;
import org.junit.Test;

/**
 * Formatter's own jobs, end to end through Formatter.format: body, numbered and footnote
 * citations, and the reference list.
 */
public class FormatterTest {

	/** Author-date citation: "(Smith, 2001, 12)". */
	private static final String CIT = "'PrecedingText':'(','FollowingText':')','CitSeparator':'; ',"
			+ types("'Field':'5','FollowingText':', '", "'Field':'12','FollowingText':', '", "'Field':'18'");
	/**
	 * No formats at all: used for a section the test does not look at, or to make a footnote fall
	 * back past it.
	 */
	private static final String NONE = "'refTypes':{}";
	private static final String TITLE = types("'Field':'8'");

	private Reference a;
	private Reference b;

	@Before
	public void setUp() throws Exception {
		// Under CIT these read "(Smith, 2001, 12)" and "(Jones, 1999, 7)"; a's title already ends
		// in a period, which the list-layout test relies on.
		a = ref("<ID>1</ID><A1>Smith</A1><T1>Cats.</T1><YR>2001</YR><SP>12</SP>");
		b = ref("<ID>2</ID><A1>Jones</A1><T1>Dogs</T1><YR>1999</YR><SP>7</SP>");
	}

	/** A refTypes member with one generic RefFormat holding the given fields. */
	private static String types(String... fields) {
		// Each field is wrapped in braces and joined by commas: types("'Field':'8'") gives
		// 'refTypes':{'g':{'Fields':[{'Field':'8'}]}}.
		StringBuilder sb = new StringBuilder("'refTypes':{'g':{'Fields':[");
		for (int i = 0; i < fields.length; i++) {
			sb.append(i > 0 ? ",{" : "{").append(fields[i]).append('}');
		}
		return sb.append("]}}").toString();
	}

	private static OutputStyle style(String citation, String refList, String footnote) throws Exception {
		// Citation always gets an empty FontStyle; the Footnote member is left out when footnote
		// is null, so those styles have no footnote format.
		return jsonStyle("{'Citation':{'FontStyle':{}," + citation + "},'RefList':{" + refList + "}"
				+ (footnote == null ? "" : ",'Footnote':{" + footnote + "}") + "}");
	}

	/** The formatted citations as plain text joined by "|", "null" for an empty slot. */
	private static String cites(FormatterResults results) {
		StringBuilder sb = new StringBuilder();
		for (FormattedText citation : results.getFormattedCitations()) {
			// The bar goes in only after something has been appended; a null citation slot prints
			// as "null" through append(Object).
			sb.append(sb.length() > 0 ? "|" : "").append(citation);
		}
		return sb.toString();
	}

	private static String list(FormatterResults results) {
		return results.getFormattedReferences().toString();
	}

	private static String list(Formatter formatter, OutputStyle style, Reference... references) {
		formatter.setOutputStyle(style);
		formatter.addCitation(cite(references));
		return formatter.format().getFormattedReferences().toString();
	}

	private static CitedReference sw(Reference reference, CitationSwitch citationSwitch, String argument) {
		return new CitedReference(reference, new CitedReferenceSwitch(citationSwitch, argument));
	}

	private static CitedReference missing(String message) {
		// An entry with a message and no reference; citations print the message, or "RW.ERROR - No
		// reference found" when it is null.
		return new CitedReference(message);
	}

	@Test
	public void bodyCitationsWrapSeparateAndReportMissingReferences() throws Exception {
		FormatterResults results = format(style(CIT, NONE, null), cite(a, b),
				cite(BODY, new CitedReference(a), missing("Gone")), cite(BODY, missing(null)));
		assertEquals("(Smith, 2001, 12; Jones, 1999, 7)|(Smith, 2001, 12; Gone)|(RW.ERROR - No reference found)",
				cites(results));
		assertEquals("Gone", missing("Gone").toString());
	}

	@Test
	public void citationSwitches() throws Exception {
		FormatterResults results = format(style(CIT, NONE, null),
				cite(BODY, sw(a, HIDE, null), new CitedReference(b)),
				cite(BODY, sw(a, HIDE, null)),
				cite(BODY, sw(a, SUPPRESS_AUTHOR, null)),
				cite(BODY, sw(a, SUPPRESS_YEAR, null)),
				cite(BODY, sw(a, SPECIFIC_PAGE, "p. 45")),
				cite(BODY, sw(a, SPECIFIC_PAGE, null)),
				cite(BODY, new CitedReference(a, new CitedReferenceSwitch(PRECEDING_TEXT, "see "),
						new CitedReferenceSwitch(FOLLOWING_TEXT, ", fig. 2"))));
		// HIDE drops a reference, and a citation left with none gives a null slot; the suppress
		// switches drop a field with its following text; a null SPECIFIC_PAGE argument leaves no
		// pages, so the year's ", " goes too; preceding and following text land inside the
		// parentheses.
		assertEquals("(Jones, 1999, 7)|null|(2001, 12)|(Smith, 12)|(Smith, 2001, p. 45)|(Smith, 2001)"
				+ "|(see Smith, 2001, 12, fig. 2)", cites(results));
		// Under author-year order, FORCE_ORDER references come first, in the citation's own order.
		results = format(style("'SortOrder':'1'," + CIT, NONE, null), cite(a, b),
				cite(BODY, sw(a, FORCE_ORDER, null), sw(b, FORCE_ORDER, null)),
				cite(BODY, sw(a, FORCE_ORDER, null), new CitedReference(b)));
		// The first citation, with no switch, sorts Jones before Smith, so Smith leading in the
		// other two comes from the switch.
		assertEquals("(Jones, 1999, 7; Smith, 2001, 12)|(Smith, 2001, 12; Jones, 1999, 7)|(Smith, 2001, 12; Jones, 1999, 7)", cites(results));
	}

	@Test
	public void numberedCitationsFollowTheList() throws Exception {
		String numbered = "'PrecedingText':'[','FollowingText':']','CitSeparator':', ','UsesNumbers':true," + NONE;
		FormatterResults results = format(style(numbered, "'Numbered':true," + TITLE, null), cite(b, a), cite(a),
				cite(BODY, new CitedReference(a), missing(null), missing("Gone")), cite(BODY, missing(null)));
		// cite(b, a) comes first, so b is 1 and a is 2 in the list as well as in the citations.
		assertEquals("[1, 2]|[2]|[Gone]|[RW.ERROR - No reference found]", cites(results));
		assertEquals("1. Dogs\n2. Cats.\n", list(results));

		// Ranges; an unnumbered list still gives numbers in the citations.
		Reference[] refs = new Reference[6];
		for (int i = 0; i < refs.length; i++) {
			refs[i] = ref("<ID>" + (i + 1) + "</ID><T1>T</T1>");
		}
		String ranges = numbered + ",'UsesNumberRanges':true,'NumberRangeSeparator':'-'";
		results = format(style(ranges, TITLE, null), cite(refs), cite(refs[5], refs[0], refs[2], refs[1], refs[4]));
		// All six cited in order give 1 to 6, one range; the second citation, 6, 1, 3, 2, 5, is
		// sorted to 1, 2, 3, 5, 6, where only the run of three collapses.
		assertEquals("[1-6]|[1-3, 5, 6]", cites(results));

		// A second format() numbers the grown list afresh.
		Formatter formatter = new Formatter();
		formatter.setOutputStyle(style(numbered, TITLE, null));
		formatter.addCitation(cite(b));
		formatter.format();
		formatter.addCitation(cite(a));
		assertEquals("[1]|[2]", cites(formatter.format()));

		// A footnote with other text falls back to a numbered body citation; its reference kept out
		// of the list gets no number.
		Citation withText = cite(FOOTNOTE, new CitedReference(a), new CitedReference(b));
		withText.setOtherText(true);
		results = format(style(numbered, TITLE, "'IncludeRefsInBibliography':false," + NONE), cite(a), withText);
		// a is 1 from the body citation; b, cited only in the footnote whose style keeps it out of
		// the list, adds no number.
		assertEquals("[1]|[1]", cites(results));
	}

	@Test
	public void footnoteCitationsAndTheirFallbacks() throws Exception {
		String year = types("'Field':'12'");
		String footnote = "'IncludeRefsInBibliography':true,'LineSpace':'1.5','FootnoteSeparator':'; ',"
				+ TITLE;
		FormatterResults results = format(style(CIT, year, footnote), cite(FOOTNOTE, new CitedReference(a),
				new CitedReference(b)), cite(a));
		// The footnote uses the footnote format, titles joined by FootnoteSeparator, with
		// LineSpace 1.5 as the div's line height.
		assertEquals("<div style=\"line-height: 1.5;\">Cats.; Dogs</div>",
				results.getFormattedCitations().get(0).toHtml());
		assertEquals("2001\n1999\n", list(results));
		results = format(style(CIT, year, footnote.replace("true", "false")), cite(FOOTNOTE, new CitedReference(a),
				new CitedReference(b)), cite(a));
		// With IncludeRefsInBibliography false, b, cited only in the footnote, drops out of the
		// list.
		assertEquals("2001\n", list(results));

		// Without a footnote format: other text takes the body format, else the list format,
		// else (no list format either) the body format.
		Citation withText = cite(FOOTNOTE, new CitedReference(a));
		withText.setOtherText(true);
		results = format(style(CIT, year, null), withText, cite(FOOTNOTE, new CitedReference(b)));
		// The footnote with other text takes the body format; the plain footnote takes the list
		// format, giving the year alone.
		assertEquals("(Smith, 2001, 12)|1999", cites(results));
		results = format(style(CIT, NONE, null), cite(FOOTNOTE, new CitedReference(b)));
		assertEquals("(Jones, 1999, 7)", cites(results));
	}

	@Test
	public void referenceListLayoutFromTheStyle() throws Exception {
		String refList = "'Numbered':true,'ListTitle':'Works','BeforeNumber':'[','AfterNumber':'] ',"
				+ "'DelimBeforeRef':'<','DelimAfterRef':'.','TextAfterRefList':'End','LineSpace':'2','Indent':'1',"
				+ TITLE;
		String div = "<div style=\"line-height: 2; padding-left: 2em; text-indent: -2em;\">";
		// The title is centered with the line space but no indent; each entry is a hanging-indent
		// div reading DelimBeforeRef, BeforeNumber, number, AfterNumber, text; the '.' is added to
		// Dogs but not to Cats., which already ends with one; TextAfterRefList follows outside any
		// div.
		assertEquals("<div style=\"text-align: center; line-height: 2;\">Works</div>" + div + "<[1] Cats.</div>"
				+ div + "<[2] Dogs.</div>End",
				format(style(CIT, refList, null), cite(a, b)).getFormattedReferences().toHtml());
	}

	@Test
	public void optionsOverrideTheStyle() throws Exception {
		Formatter formatter = new Formatter();
		Options options = formatter.getOptions();
		// REFERENCE_ID puts a (ID 1) ahead of b even though b is cited first.
		options.setListSort(ListSort.REFERENCE_ID);
		options.setNumbering(Numbering.ALPHA_LOWERCASE);
		options.setIndent(Indent.FIRST_LINE);
		options.setLineSpacing(3);
		Margins margins = new Margins();
		margins.setTop(1);
		margins.setBottom(2);
		margins.setLeft(3);
		options.setMargins(margins);
		formatter.setOutputStyle(style(CIT, "'Numbered':true,'ListTitle':'Works','LineSpace':'2','Indent':'1',"
				+ TITLE, null));
		formatter.addCitation(cite(b, a));
		// Spacing 3 and FIRST_LINE replace the style's 2 and hanging indent; the top margin goes
		// only on the title, the left on each entry, the bottom only on the last entry.
		assertEquals("<div style=\"margin-top: 1px; text-align: center; line-height: 3;\">Works</div>"
				+ "<div style=\"margin-left: 3px; line-height: 3; text-indent: 2em;\">a. Cats.</div>"
				+ "<div style=\"margin-left: 3px; margin-bottom: 2px; line-height: 3; text-indent: 2em;\">b. Dogs</div>",
				formatter.format().getFormattedReferences().toHtml());
	}

	@Test
	public void consecutiveAuthorHandling() throws Exception {
		String fields = types("'Field':'5','FollowingText':'. '", "'Field':'8'");
		Reference[] refs = {ref("<ID>1</ID><A1>Smith</A1><T1>Cats</T1>"), ref("<ID>2</ID><A1>Smith</A1><T1>Dogs</T1>"),
				ref("<ID>3</ID><A1>Jones</A1><T1>Owls</T1>"), ref("<ID>4</ID><A1>Smith</A1><T1>Rats</T1>")};
		String[][] cases = {{"'ConsecutiveAuthHandling':'0'", "Smith. Dogs"},
				{"'ConsecutiveAuthHandling':'1','AuthReplaceText':'---. '", "---. Dogs"},
				{"'ConsecutiveAuthHandling':'2'", "Dogs"}};
		for (String[] c : cases) {
			// Only Dogs directly follows a Smith entry, so only it changes: 0 repeats the name, 1
			// puts AuthReplaceText in place of name and following text, 2 drops both; Rats, after
			// Jones, keeps the name.
			assertEquals("Smith. Cats\n" + c[1] + "\nJones. Owls\nSmith. Rats\n",
					list(format(style(NONE, c[0] + "," + fields, null), cite(refs))));
		}
	}

	@Test
	public void whenToIncludeAndApaElectronicRules() throws Exception {
		String fields = types("'Field':'8'", when(21, 1), when(48, 2), when(33, 2), when(41, 2), when(44, 2));
		Reference[] refs = {ref("<ID>1</ID><T1>P</T1><PB>pb</PB><UL>ul</UL>"),
				ref("<ID>2</ID><T1>E1</T1><SR>1</SR><DO>doi</DO><UL>ul</UL><LK>lk</LK><DB>db</DB><RD>rd</RD>"),
				ref("<ID>3</ID><T1>E2</T1><SR>1</SR><PB>pb</PB><RD>rd</RD>"),
				ref("<ID>4</ID><T1>E3</T1><SR>1</SR><LK>lk</LK><DB>db</DB><RD>rd</RD>")};
		// References 2 to 4 carry SR 1 and are treated as electronic, keeping only fields marked
		// 2; reference 1 keeps only the one marked 1 and loses its ul.
		assertEquals("P pb\nE1 ul lk db rd\nE2 rd\nE3 lk db rd\n", list(new Formatter(), style(NONE, fields, null), refs));
		OutputStyle apa = style(NONE, "'UseAPAElectronicSourceRules':true," + fields, null);
		// The APA rules drop lk, db and rd from E1, which also has doi and ul, and rd from E2,
		// while E3 keeps all three; Formatter(true) changes only E2, keeping its rd.
		assertEquals("P pb\nE1 ul\nE2\nE3 lk db rd\n", list(new Formatter(), apa, refs));
		assertEquals("P pb\nE1 ul\nE2 rd\nE3 lk db rd\n", list(new Formatter(true), apa, refs));
	}

	private static String when(int field, int when) {
		// Each conditional field gets a leading space, which is where the space in "P pb" comes
		// from.
		return "'Field':'" + field + "','WhenToInclude':'" + when + "','PrecedingText':' '";
	}
}
