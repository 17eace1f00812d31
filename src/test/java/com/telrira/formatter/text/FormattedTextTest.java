/*
 * Checks FormattedText itself: separator pieces, trimming and the last piece. It also checks it
 * through Formatter output, covering citation switches, a null result for a citation with nothing
 * to print, no doubled punctuation in list entries, and the HTML of a bold, italic list entry with
 * margins and line spacing from the options, also under a Turkish default locale.
 */
package com.telrira.formatter.text;

import static com.telrira.formatter.CitationLocation.BODY;
import static com.telrira.formatter.CitationSwitch.*;
import static com.telrira.formatter.TestSupport.*;
import static org.junit.Assert.*;

import com.telrira.formatter.*;

import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class FormattedTextTest {

	private static final String NO_CITE = "'Citation':{'FontStyle':{},'refTypes':{}}";

	/**
	 * Formats one citation holding every reference against a style with no citation formats, and
	 * returns the plain-text reference list.
	 */
	private static String list(String refList, String... refs) throws Exception {
		Citation citation = new Citation();
		for (String r : refs) {
			citation.addCitedReference(new CitedReference(ref(r)));
		}
		return format(jsonStyle("{" + NO_CITE + ",'RefList':{" + refList + "}}"), citation).getFormattedReferences().toString();
	}

	@Test
	public void separatorsTrimAndLastPiece() {
		FormattedText t = new FormattedText();
		// A separator appended or inserted into empty text is dropped, so the text stays empty.
		// Once "Smith" is present, the same separators are kept.
		t.append(", ", true);
		t.insert("(", true);
		assertTrue(t.isEmpty());
		t.append(new FormattedText("Smith"));
		t.append(", ", true);
		t.append(new FormattedText(" ,"));
		t.insert("(", true);
		// ", " followed by the " ," piece gives the two spaces.
		assertEquals("(Smith,  ,", t.toString());
		assertTrue(t.endsWith("h,  ,"));
		assertFalse(t.endsWith(null));
		assertEquals(" ,", t.lastString());
		// Trimming removes trailing spaces and commas across piece boundaries. Both the separator
		// and the " ," piece disappear, leaving "Smith" as the last piece.
		t.trimRightPlusCommas();
		assertEquals("(Smith", t.toString());
		assertEquals("Smith", t.lastString());
	}

	@Test
	public void switchesTrimCitationAndEmptyOneGetsNoWrapping() throws Exception {
		Reference s = ref("<ID>1</ID><A1>Smith, John</A1><YR>2001</YR><SP>45</SP>");
		List<FormattedText> out = format(jsonStyle("{'Citation':{'FontStyle':{},'PrecedingText':'(','FollowingText':')',"
				+ "'CitSeparator':'; ','refTypes':{'g':{'Fields':[{'Field':'5','FollowingText':', ','AuthorFormat':"
				+ "{'IfAnonReplaceWith':'-1','FirstAuthor':{'NameOrderAndFormat':'2'}}},{'Field':'12','FollowingText':', '},"
				+ "{'Field':'18','PagesFormat':'0'}]}}},'RefList':{'refTypes':{}}}"),
				cite(BODY, new CitedReference(s, new CitedReferenceSwitch(SPECIFIC_PAGE, null)),
						new CitedReference(s, new CitedReferenceSwitch(FOLLOWING_TEXT, ", "))),
				cite(ref("<ID>2</ID><T1>Untitled</T1>"))).getFormattedCitations();
		// The same reference is cited twice with different switches. Only one entry shows pages,
		// and neither ends in a stray ", " from the year field's FollowingText.
		assertEquals("(Smith, 2001; Smith, 2001, 45)", out.get(0).toString());
		// The second reference has no author, year or pages, so its citation is null rather than a
		// bare "()".
		assertNull(out.get(1));
	}

	@Test
	public void listPunctuationNotDoubled() throws Exception {
		// DelimAfterRef is skipped when the entry already ends with it; a title ending in
		// punctuation (here inside rich text) drops the first mark of its following text.
		assertEquals("The Cat? Tor.\nDogs. Penguin Inc.\n", list("'DelimAfterRef':'.','refTypes':{'g':{'Fields':"
				+ "[{'Field':'8','FollowingText':'. '},{'Field':'21'}]}}",
				"<ID>1</ID><T1>The <i>Cat?</i></T1><PB>Tor</PB>", "<ID>2</ID><T1>Dogs</T1><PB>Penguin Inc.</PB>"));
	}

	@Test
	public void htmlOfStyledIndentedMarginedEntry() throws Exception {
		Margins margins = new Margins();
		margins.setLeft(2);
		// Non-integer margins print with two decimals (1.50em), whole ones with none (2em). The
		// options' line spacing of 1.5 is what appears, not the list's LineSpace 2.
		margins.setTop(1.5f);
		margins.setBottom(1);
		margins.setUnit(CSSUnit.EMS);
		Formatter formatter = new Formatter();
		formatter.setOutputStyle(jsonStyle("{" + NO_CITE + ",'RefList':{'LineSpace':'2','Indent':'1','refTypes':{'g':"
				+ "{'Fields':[{'Field':'8','FontStyle':{'bold':true,'italic':true},'FollowingText':'. '},{'Field':'21'}]}}}}"));
		formatter.getOptions().setMargins(margins);
		formatter.getOptions().setLineSpacing(1.5f);
		formatter.addCitation(cite(ref("<ID>1</ID><T1>Cats</T1><PB>Tor</PB>")));
		assertEquals("<div style=\"margin-left: 2em; margin-top: 1.50em; margin-bottom: 1em; line-height: 1.5; "
				+ "padding-left: 2em; text-indent: -2em;\"><b><i>Cats. </i></b>Tor</div>",
				formatter.format().getFormattedReferences().toHtml());

		// Under a Turkish default locale, names with an I (margin-right, <I>, <id>) keep it.
		Locale locale = Locale.getDefault();
		// With the Turkish default locale, upper-to-lower case mapping of "I" does not give "i".
		// The expected output still shows margin-right, an <i> tag for the reference's <I>, and
		// the lower-case <id> element accepted.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			// The Margins object was already passed to the options, and the expected HTML shows
			// this later change to it taking effect.
			margins.setRight(3);
			// Clears the earlier citation so that only the new reference is in the list.
			formatter.setCitations(null);
			formatter.addCitation(cite(ref("<id>1</id><T1><I>Cats</I></T1>")));
			assertEquals("<div style=\"margin-left: 2em; margin-right: 3em; margin-top: 1.50em; margin-bottom: 1em;"
					+ " line-height: 1.5; padding-left: 2em; text-indent: -2em;\"><b><i><i>Cats</i>. </i></b></div>",
					formatter.format().getFormattedReferences().toHtml());
		} finally {
			// Restores the default locale even if an assertion fails, so later tests in the same
			// JVM do not run under Turkish rules.
			Locale.setDefault(locale);
		}
	}
}
