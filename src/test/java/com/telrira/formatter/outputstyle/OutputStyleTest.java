/*
 * Loads one style twice, once from single-quoted JSON and once from equivalent XML. It formats the
 * same body citation, two footnotes and reference list under each, and requires the two HTML
 * results to match exactly. This checks that jsonInit and xmlInit give every setting used here the
 * same effect. The JSON keys each reference format under refTypes, while the XML gives each
 * Refformat element its own RefType and Language children.
 */
package com.telrira.formatter.outputstyle;

import static com.telrira.formatter.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.telrira.formatter.CitationLocation;
import com.telrira.formatter.CitedReference;
import com.telrira.formatter.FormatterResults;
import com.telrira.formatter.Reference;
import com.telrira.formatter.text.FormattedText;

import org.junit.Test;

public class OutputStyleTest {

	/**
	 * Author format of the list's journal type: the first author gets initials, and the other
	 * authors get name order 1 and initials. The expected list text shows this as "Smith, J. R.
	 * and A. Lee".
	 */
	private static final String AUTHORS = "'IfAnonReplaceWith':'-1','SepIfExactlyTwo':' and ','FirstAuthor':{'InitialFormats':'1'},"
			+ "'OtherAuthors':{'NameOrderAndFormat':'1','InitialFormats':'1'}";

	/**
	 * Holds the citation format for language 1 ('l'), which prints only the year after "anno ". It
	 * also holds a footnote format with an Ibid. rule, and a numbered, hanging-indented list
	 * sorted by ListSort 3 with separate journal ('j') and generic ('g') formats.
	 */
	private static final String JSON = "{'EncodeHtml':true,"
			+ "'Citation':{'PrecedingText':'(','FollowingText':')','CitSeparator':'; ','FontStyle':{'bold':true},'refTypes':{"
			+ "'g':{'Fields':[{'Field':'5','FollowingText':' ','AuthorFormat':{'IfAnonReplaceWith':'-1','SepIfExactlyTwo':' & ',"
			+ "'FirstAuthor':{'NameOrderAndFormat':'2'}}},{'Field':'12'}]},"
			+ "'l':{'Language':'1','Fields':[{'Field':'12','PrecedingText':'anno '}]}}},"
			+ "'Footnote':{'IncludeRefsInBibliography':false,'LineSpace':'1.5','FootnoteSeparator':' / ',"
			+ "'RepeatedConsecutive':{'Format':'1','Text':'Ibid.','FontStyle':{}},'refTypes':{'g':{'Fields':["
			+ "{'Field':'8','FontStyle':{'italic':true}},{'Field':'18','PagesFormat':'0','PrecedingText':', '}]}}},"
			+ "'RefList':{'ListSort':'3','Numbered':true,'LineSpace':'2','Indent':'1','ListTitle':'Works','BeforeNumber':'[',"
			+ "'AfterNumber':'] ','DelimBeforeRef':'~','DelimAfterRef':'.','TextAfterRefList':'End','ConsecutiveAuthHandling':'1',"
			+ "'AuthReplaceText':'---','UseAPAElectronicSourceRules':true,'refTypes':{"
			+ "'j':{'RefType':'1','Fields':[{'Field':'5','FollowingText':' ','AuthorFormat':{" + AUTHORS + "}},"
			+ "{'Field':'12','PrecedingText':'(','FollowingText':') '},"
			+ "{'Field':'8','TitleCase':'1','FieldComments':'smallCaps=true','FollowingText':'. '},"
			+ "{'Field':'14','FontStyle':{'italic':true},'PeriodicalFormat':{'FieldToUse':'2','Case':'1'}},"
			+ "{'Field':'18','PagesFormat':'1','PrecedingText':', '},{'Field':'33','WhenToInclude':'2'}]},"
			+ "'g':{'Fields':[{'Field':'5'},{'Field':'8'}]}}}}";

	/**
	 * The same style as JSON, written element by element. Each Refformat without RefType or
	 * Language fills the place of a 'g' entry.
	 */
	private static final String XML = "<OutputStyle><EncodeHtml>true</EncodeHtml>"
			+ "<Citation><PrecedingText>(</PrecedingText><FollowingText>)</FollowingText><CitSeparator>; </CitSeparator>"
			+ "<FontStyle><bold>true</bold></FontStyle>"
			+ "<Refformat><Fieldformat><Field>5</Field><FollowingText> </FollowingText><AuthorFormat>"
			+ "<IfAnonReplaceWith>-1</IfAnonReplaceWith><SepIfExactlyTwo> &amp; </SepIfExactlyTwo>"
			+ "<FirstAuthor><NameOrderAndFormat>2</NameOrderAndFormat></FirstAuthor></AuthorFormat></Fieldformat>"
			+ "<Fieldformat><Field>12</Field></Fieldformat></Refformat>"
			+ "<Refformat><Language>1</Language><Fieldformat><Field>12</Field><PrecedingText>anno </PrecedingText>"
			+ "</Fieldformat></Refformat></Citation>"
			+ "<Footnote><LineSpace>1.5</LineSpace><FootnoteSeparator> / </FootnoteSeparator>"
			+ "<RepeatedConsecutive><Format>1</Format><Text>Ibid.</Text></RepeatedConsecutive>"
			+ "<Refformat><Fieldformat><Field>8</Field><FontStyle><italic>true</italic></FontStyle></Fieldformat>"
			+ "<Fieldformat><Field>18</Field><PagesFormat>0</PagesFormat><PrecedingText>, </PrecedingText></Fieldformat>"
			+ "</Refformat></Footnote>"
			+ "<RefList><ListSort>3</ListSort><Numbered>true</Numbered><LineSpace>2</LineSpace><Indent>1</Indent>"
			+ "<ListTitle>Works</ListTitle><BeforeNumber>[</BeforeNumber><AfterNumber>] </AfterNumber>"
			+ "<DelimBeforeRef>~</DelimBeforeRef><DelimAfterRef>.</DelimAfterRef><TextAfterRefList>End</TextAfterRefList>"
			+ "<ConsecutiveAuthHandling>1</ConsecutiveAuthHandling><AuthReplaceText>---</AuthReplaceText>"
			+ "<UseAPAElectronicSourceRules>true</UseAPAElectronicSourceRules>"
			+ "<Refformat><RefType>1</RefType><Fieldformat><Field>5</Field><FollowingText> </FollowingText><AuthorFormat>"
			+ "<IfAnonReplaceWith>-1</IfAnonReplaceWith><SepIfExactlyTwo> and </SepIfExactlyTwo>"
			+ "<FirstAuthor><InitialFormats>1</InitialFormats></FirstAuthor><OtherAuthors><NameOrderAndFormat>1"
			+ "</NameOrderAndFormat><InitialFormats>1</InitialFormats></OtherAuthors></AuthorFormat></Fieldformat>"
			+ "<Fieldformat><Field>12</Field><PrecedingText>(</PrecedingText><FollowingText>) </FollowingText></Fieldformat>"
			+ "<Fieldformat><Field>8</Field><TitleCase>1</TitleCase><FieldComments>smallCaps=true</FieldComments>"
			+ "<FollowingText>. </FollowingText></Fieldformat>"
			+ "<Fieldformat><Field>14</Field><FontStyle><italic>true</italic></FontStyle>"
			+ "<PeriodicalFormat><FieldToUse>2</FieldToUse><Case>1</Case></PeriodicalFormat></Fieldformat>"
			+ "<Fieldformat><Field>18</Field><PagesFormat>1</PagesFormat><PrecedingText>, </PrecedingText></Fieldformat>"
			+ "<Fieldformat><Field>33</Field><WhenToInclude>2</WhenToInclude></Fieldformat></Refformat>"
			+ "<Refformat><Fieldformat><Field>5</Field></Fieldformat><Fieldformat><Field>8</Field></Fieldformat></Refformat>"
			+ "</RefList></OutputStyle>";

	/**
	 * A body citation, a footnote, a footnote repeating it with a second reference, then the list;
	 * all as HTML, one line each.
	 */
	private static String formatAll(OutputStyle style) throws Exception {
		// r1 is the only reference of type 1, so in the list it takes the 'j' format with title
		// case, small caps, the upper-cased JO abbreviation and short pages.
		Reference r1 = ref("<ID>1</ID><RT typeOrd='1'>Journal</RT><A1>Smith, John Robert</A1><A1>Lee, Ann</A1><YR>1999</YR>"
				+ "<T1>Cats &amp; dogs</T1><JF>Zoology</JF><JO>J. Zool.</JO><SP>123</SP><OP>128</OP><SR>1</SR><DO>10/1</DO><LK>x</LK>");
		// r2 has OL 1, so in the body citation it takes the language-1 format and prints "anno
		// 2001". It shares r1's authors, which is why its list entry shows "---" in their place.
		Reference r2 = ref("<ID>2</ID><OL>1</OL><A1>Smith, John Robert</A1><A1>Lee, Ann</A1><YR>2001</YR><T1>Birds</T1>");
		// r3 is cited only in a footnote, and the expected list holds just r1 and r2.
		Reference r3 = ref("<ID>3</ID><T1>Owls</T1><SP>45</SP><OP>49</OP>");
		// The body citation keeps its order, r2 before r1. The third citation follows a footnote
		// citing r1 alone, which brings in the RepeatedConsecutive text for r1.
		FormatterResults results = format(style, cite(r2, r1), cite(CitationLocation.FOOTNOTE, new CitedReference(r1)),
				cite(CitationLocation.FOOTNOTE, new CitedReference(r1), new CitedReference(r3)));
		StringBuilder out = new StringBuilder();
		// One line per formatted citation, then the list HTML with no newline of its own, matching
		// how the expected string is laid out.
		for (FormattedText citation : results.getFormattedCitations()) {
			out.append(citation.toHtml()).append('\n');
		}
		return out.append(results.getFormattedReferences().toHtml()).toString();
	}

	@Test
	public void jsonAndXmlGiveTheSameOutput() throws Exception {
		// Everything in the citations is wrapped in bold from the citation FontStyle, including
		// the footnotes. EncodeHtml turns the & in title data into &amp;, yet the " & " separator
		// from the style stays raw. LineSpace 2 with Indent 1 becomes a 2em hanging indent, and
		// each entry reads as "~", then "[n] ", then the text, then ".".
		String expected = "<b>(anno 2001; Smith & Lee 1999)</b>\n"
				+ "<div style=\"line-height: 1.5;\"><b><i>Cats &amp; dogs</i>, 123-128</b></div>\n"
				+ "<div style=\"line-height: 1.5;\"><b>Ibid., 123-128 / <i>Owls</i>, 45-49</b></div>\n"
				+ "<div style=\"text-align: center; line-height: 2;\">Works</div>"
				+ "<div style=\"line-height: 2; padding-left: 2em; text-indent: -2em;\">~[1] Smith, J. R. and A. Lee (1999) "
				+ "<span style=\"font-variant: small-caps\">CATS &amp; DOGS. </span><i>J. ZOOL.</i>, 123-8.</div>"
				+ "<div style=\"line-height: 2; padding-left: 2em; text-indent: -2em;\">~[2] ---Birds.</div>End";
		assertEquals(expected, formatAll(jsonStyle(JSON)));
		// Comparing against one literal string, rather than against each other, also catches a
		// fault shared by both loaders.
		assertEquals(expected, formatAll(xmlStyle(XML)));
	}
}
