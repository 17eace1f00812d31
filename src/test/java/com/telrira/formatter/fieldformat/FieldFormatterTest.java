package com.telrira.formatter.fieldformat;

import static org.junit.Assert.assertEquals;

import com.telrira.formatter.Citation;
import com.telrira.formatter.Reference;
import com.telrira.formatter.TestSupport;
import com.telrira.formatter.text.FormattedText;

import java.util.List;

import org.junit.Test;

/**
 * The field formatters, through Formatter.format on body citations of one generic citation format.
 */
public class FieldFormatterTest {

	private static int nextId;

	private static Reference ref(String xml) throws Exception {
		return TestSupport.ref("<ID>" + (++nextId) + "</ID>" + xml);
	}

	private static Reference authors(String... names) throws Exception {
		StringBuilder xml = new StringBuilder();
		for (String name : names) {
			xml.append("<A1>").append(name).append("</A1>");
		}
		return ref(xml.toString());
	}

	private static final String LAST_ONLY = ", 'FirstAuthor': {'NameOrderAndFormat': '2'}";

	/**
	 * An A1 field format with the following text and AuthorFormat members (each after ", "), and
	 * no anonymous replacement field.
	 */
	private static String author(String followingText, String members) {
		return "{'Field': '5', 'FollowingText': '" + followingText + "', 'AuthorFormat': {'IfAnonReplaceWith': '-1'"
				+ members + "}}";
	}

	/**
	 * The formatted citations, in a style whose citation format has these fields.
	 */
	private static List<FormattedText> formatted(boolean encodeHtml, String fields, Citation... citations) throws Exception {
		return TestSupport.format(TestSupport.jsonStyle("{'EncodeHtml': " + encodeHtml
				+ ", 'Citation': {'CitSeparator': '; ', 'FontStyle': {}, 'refTypes': {'g': {'Fields': [" + fields
				+ "]}}}, 'RefList': {'refTypes': {}}}"), citations).getFormattedCitations();
	}

	/**
	 * The citations as HTML, joined by " | ", in a style whose citation format has these fields.
	 */
	private static String format(boolean encodeHtml, String fields, Citation... citations) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (FormattedText citation : formatted(encodeHtml, fields, citations)) {
			sb.append(sb.length() > 0 ? " | " : "").append(citation.toHtml());
		}
		return sb.toString();
	}

	private static String format(String fields, Reference... references) throws Exception {
		return format(false, fields, TestSupport.cite(references));
	}

	@Test
	public void authorListShapes() throws Exception {
		String last = LAST_ONLY + ", 'SepIfExactlyTwo': ' & ', 'SepBetween': ', '";
		assertEquals("[Ash]; {Ash & Bay}; {Ash, Bay, and Cox}; {Ash<i> et al.</i>}",
				format(author("", last + ", 'MoreThanNames': '3', 'IncludeFirst': '1', 'SepBeforeLast': ', and ',"
						+ " 'AbbrevRestWith': {'Phrase': ' et al.', 'FontStyle': {'italic': true}}, 'OneAuthPreceding': '[',"
						+ " 'OneAuthFollowing': ']', 'AuthPreceding': '{', 'AuthFollowing': '}'"), authors("Ash, A"),
						authors("Ash, A", "Bay, B"), authors("Ash", "Bay", "Cox"), authors("Ash", "Bay", "Cox", "Dee")));
		// IncludeFirst covering the whole list shortens nothing; FollowedByLastAuth adds the last author.
		String followed = last + ", 'MoreThanNames': '1', 'IncludeFirst': '2', 'FollowedByLastAuth': true,"
				+ " 'AbbrevRestWith': {'Phrase': ', ... '}";
		assertEquals("Ash & Bay; Ash, Bay, ... Dee",
				format(author("", followed), authors("Ash", "Bay"), authors("Ash", "Bay", "Cox", "Dee")));
		// IncludeFirst 0 still shows one author; IncludeAll shows all.
		String etAl = last + ", 'MoreThanNames': '1', 'AbbrevRestWith': {'Phrase': ' et al.'}";
		assertEquals("Ash et al.", format(author("", etAl), authors("Ash", "Bay")));
		assertEquals("Ash & Bay", format(author("", etAl + ", 'IncludeAll': true"), authors("Ash", "Bay")));
	}

	@Test
	public void nameOrderInitialsAndCase() throws Exception {
		assertEquals("SMITH, J. R., Ann Beth Jones and Lee; BROWN, J. R.",
				format(author("", ", 'SepBetween': ', ', 'SepBeforeLast': ' and ', 'FirstAuthor': {'NameOrderAndFormat': '0',"
						+ " 'InitialFormats': '1', 'Case': '1'}, 'OtherAuthors': {'NameOrderAndFormat': '1'}"),
						authors("Smith, John Robert", "Jones, Ann Beth", "Lee"), authors("Brown, J.R.")));
		// Without a sub-format the name stays as written.
		assertEquals("Smith, John R.", format(author("", ""), authors("Smith, John R.")));
	}

	@Test
	public void anonymousAndReplaceWithTitle() throws Exception {
		String rest = ", {'Field': '8', 'FollowingText': '. '}, {'Field': '12'}";
		String anon = "{'Field': '5', 'FollowingText': '. ', 'AuthorFormat': {'IfAnonReplaceWith': '8', 'Anonymous': 'Anon'}}";
		assertEquals("Gone. 2001; Ash, A. Here. 2003; Anon. 2002",
				format(anon + rest, ref("<T1>Gone</T1><YR>2001</YR>"), ref("<A1>Ash, A</A1><T1>Here</T1><YR>2003</YR>"),
						ref("<YR>2002</YR>")));
		// A rich-text title standing in keeps its styling, as the title field does.
		FormattedText rich = formatted(false, anon + rest,
				TestSupport.cite(ref("<T1>The <i>cat</i> in the garden</T1><YR>2001</YR>"))).get(0);
		assertEquals("The cat in the garden. 2001", rich.toString());
		assertEquals("The <i>cat</i> in the garden. 2001", rich.toHtml());
		// No replacement and no Anonymous text: the field and its following text are left out.
		assertEquals("Gone. 2001", format(author(". ", "") + rest, ref("<T1>Gone</T1><YR>2001</YR>")));
	}

	@Test
	public void titleCaseSentenceCaseAndRichText() throws Exception {
		// Stop words stay lower case, a colon starts a new title, acronyms keep their case; punctuation
		// ending the title is not doubled by the following text.
		assertEquals("The War of the Worlds: A Study of BP. 2001; Why? 2002",
				format("{'Field': '8', 'TitleCase': '3', 'FollowingText': '. '}, {'Field': '12'}",
						ref("<T1>the war of the worlds: a study of BP</T1><YR>2001</YR>"),
						ref("<T1>Why?</T1><YR>2002</YR>")));
		// A leading tag does not take the capital; the tags become font styles.
		assertEquals("The war of the worlds: A study of BP; <i>The war</i> at home",
				format("{'Field': '8', 'TitleCase': '4'}", ref("<T1>The War Of The Worlds: A Study Of BP</T1>"),
						ref("<T1><i>the War</i> at Home</T1>")));
	}

	@Test
	public void shortTitleForRepeatedCitation() throws Exception {
		Reference both = ref("<T1>The Long Title</T1><ST>Short</ST>");
		Reference full = ref("<T1>Only Full</T1>");
		assertEquals("The Long Title | Short | Only Full | Only Full",
				format(false, "{'Field': '8', 'FieldComments': 'fieldToUse=0'}", TestSupport.cite(both),
						TestSupport.cite(both), TestSupport.cite(full), TestSupport.cite(full)));
	}

	@Test
	public void periodicalAndPages() throws Exception {
		assertEquals("Am J Chem, 123-128 / 123-8 / 123; Science, 98-102 / 98-102 / 98",
				format("{'Field': '14', 'FollowingText': ', ', 'PeriodicalFormat': {'FieldToUse': '0', 'AbbrevDelim': ' '}},"
						+ " {'Field': '18', 'PagesFormat': '0', 'FollowingText': ' / '},"
						+ " {'Field': '18', 'PagesFormat': '1', 'FollowingText': ' / '}, {'Field': '18', 'PagesFormat': '2'}",
						ref("<JF>American Journal of Chemistry</JF><JO>Am.J.Chem.</JO><SP>123</SP><OP>128</OP>"),
						ref("<JF>Science</JF><SP>98</SP><OP>102</OP>")));
	}

	@Test
	public void yearSuffixAndOrdinals() throws Exception {
		// A year with a disambiguation suffix is no number, so it takes no ordinal ending.
		assertEquals("Ash 2001a 11th; Ash 2001b 2nd; Bay 3rd 112th; Cox 21st 13th",
				format(author(" ", LAST_ONLY) + ", {'Field': '12', 'AddSuffixIfNumeric': true, 'FollowingText': ' '},"
						+ " {'Field': '20', 'AddSuffixIfNumeric': true}",
						ref("<A1>Ash</A1><YR>2001</YR><ED>11</ED>"), ref("<A1>Ash</A1><YR>2001</YR><ED>2</ED>"),
						ref("<A1>Bay</A1><YR>3</YR><ED>112</ED>"), ref("<A1>Cox</A1><YR>21</YR><ED>13</ED>")));
	}

	@Test
	public void encodeHtml() throws Exception {
		String fields = author(", ", LAST_ONLY) + ", {'Field': '8', 'FollowingText': ', '}, {'Field': '21'}";
		Citation citation = TestSupport.cite(ref("<A1>O'Brien, Pat</A1><T1>The <I>Cat</I> &amp; Dog</T1><PB>Smith &amp; Sons</PB>"));
		assertEquals("O'Brien, The <i>Cat</i> & Dog, Smith & Sons", format(false, fields, citation));
		assertEquals("O&apos;Brien, The &lt;I&gt;Cat&lt;/I&gt; &amp; Dog, Smith &amp; Sons", format(true, fields, citation));
	}
}
