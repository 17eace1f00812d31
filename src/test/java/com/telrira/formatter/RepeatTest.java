package com.telrira.formatter;

import static com.telrira.formatter.CitationLocation.FOOTNOTE;
import static org.junit.Assert.assertEquals;

import com.telrira.formatter.text.FormattedText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Repeated citations, through Formatter: a footnote that repeats the only reference of the
 * previous footnote takes the style's repeat text; other repeats use the short title.
 */
public class RepeatTest {

	private static final String AUTHOR = "{'Field': '5', 'AuthorFormat': {'IfAnonReplaceWith': '-1',"
			+ " 'FirstAuthor': {'NameOrderAndFormat': '2'}}}";

	/**
	 * A style whose footnotes read "Author, Title, Pages", title short (ST) when repeated, with
	 * RepeatedConsecutive of the given format number; body citations give the author.
	 */
	private static String style(int repeatFormat) {
		return "{'Citation': {'FontStyle': {}, 'refTypes': {'g': {'Fields': [" + AUTHOR + "]}}},"
				+ " 'Footnote': {'FootnoteSeparator': '; ', 'RepeatedConsecutive': {'Format': '" + repeatFormat
				+ "', 'Text': 'Ibid.', 'FontStyle': {'italic': true}}, 'refTypes': {'g': {'Fields': [" + AUTHOR
				+ ", {'Field': '8', 'PrecedingText': ', ', 'FieldComments': 'fieldToUse=0'},"
				+ " {'Field': '18', 'PrecedingText': ', ', 'PagesFormat': '0'}]}}},"
				+ " 'RefList': {'refTypes': {}}}";
	}

	private static Reference a() throws Exception {
		return TestSupport.ref("<ID>1</ID><A1>Smith, John</A1><T1>The Long Title</T1><ST>Long</ST><SP>45</SP><OP>47</OP>");
	}

	private static Reference b() throws Exception {
		return TestSupport.ref("<ID>2</ID><A1>Jones, Ann</A1><T1>Other Work</T1><SP>10</SP>");
	}

	private static Citation fn(Reference... references) {
		CitedReference[] citedReferences = new CitedReference[references.length];
		for (int i = 0; i < references.length; i++) {
			citedReferences[i] = new CitedReference(references[i]);
		}
		return TestSupport.cite(FOOTNOTE, citedReferences);
	}

	/**
	 * The text of each citation, one line each.
	 */
	private static String format(int repeatFormat, Citation... citations) throws Exception {
		List<String> lines = new ArrayList<String>();
		for (FormattedText citation : TestSupport.format(TestSupport.jsonStyle(style(repeatFormat)), citations)
				.getFormattedCitations()) {
			lines.add(citation.toString());
		}
		return String.join("\n", lines);
	}

	@Test
	public void replaceAllButPagesKeepsPagesAndNonConsecutiveRepeatUsesShortTitle() throws Exception {
		Reference a = a();
		Reference b = b();
		// A body citation between two footnotes does not break their run; a footnote of two
		// references ends it.
		assertEquals("Smith, The Long Title, 45-47\nIbid., 45-47\nJones, Other Work, 10\nSmith, Long, 45-47\n"
				+ "Jones\nIbid., 45-47\nIbid., 45-47; Jones, Other Work, 10\nSmith, Long, 45-47",
				format(1, fn(a), fn(a), fn(b), fn(a), TestSupport.cite(b), fn(a), fn(a, b), fn(a)));
	}

	@Test
	public void replaceAllGivesRepeatTextAloneInItsFontStyle() throws Exception {
		Reference a = a();
		FormatterResults results = TestSupport.format(TestSupport.jsonStyle(style(2)), fn(a), fn(a));
		assertEquals("<i>Ibid.</i>", results.getFormattedCitations().get(1).toHtml());
		// NOT_SPECIAL: a consecutive repeat is formatted as any repeat.
		assertEquals("Smith, The Long Title, 45-47\nSmith, Long, 45-47", format(0, fn(a()), fn(a())));
	}
}
