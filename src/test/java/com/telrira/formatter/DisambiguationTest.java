package com.telrira.formatter;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The author-disambiguation options, through Formatter.setAuthorDisambiguation, on one list whose
 * parts show each option's rule. The list opens with a journal article whose citation format has
 * no author: the references after it must still be grouped (suffixes, more authors).
 */
public class DisambiguationTest {

	private static final String STYLE = "{'Citation': {'PrecedingText': '(', 'FollowingText': ')', 'CitSeparator': '; ',"
			+ " 'FontStyle': {}, 'refTypes': {"
			+ "'g': {'RefType': '0', 'Fields': [{'Field': '5', 'FollowingText': ' ', 'AuthorFormat': {'MoreThanNames': '2',"
			+ " 'IncludeFirst': '1', 'AbbrevRestWith': {'Phrase': ' et al.'}, 'SepBetween': ', ', 'SepIfExactlyTwo': ' & ',"
			+ " 'IfAnonReplaceWith': '-1',"
			+ " 'FirstAuthor': {'NameOrderAndFormat': '2'}}}, {'Field': '12'}]},"
			+ "'j': {'RefType': '1', 'Fields': [{'Field': '8', 'FollowingText': ' '}, {'Field': '12'}]}}},"
			+ " 'RefList': {'refTypes': {}}}";

	private static Reference ref(int id, String year, String... authors) throws Exception {
		StringBuilder xml = new StringBuilder("<ID>" + id + "</ID><YR>" + year + "</YR>");
		for (String author : authors) {
			xml.append("<A1>").append(author).append("</A1>");
		}
		return TestSupport.ref(xml.toString());
	}

	/**
	 * Formats one body citation of a fresh list with the option and returns its text.
	 */
	private static String cite(String option) throws Exception {
		return cite(STYLE, option);
	}

	private static String cite(String style, String option) throws Exception {
		Formatter formatter = new Formatter();
		formatter.setOutputStyle(TestSupport.jsonStyle(style));
		formatter.setAuthorDisambiguation(option);
		formatter.addCitation(TestSupport.cite(
				TestSupport.ref("<ID>0</ID><RT typeOrd='1'>Journal Article</RT><T1>Zeta</T1><YR>1999</YR>"),
				ref(1, "2001", "Smith, John", "Dube, Lindiwe"), ref(2, "2005", "Smith, Anne"),
				ref(3, "2001", "Brown, John"), ref(4, "2001", "Brown, Anne"),
				ref(5, "2003", "Lee, Kim", "Ong", "Park"), ref(6, "2003", "Lee, Kim", "Ray", "Park"),
				ref(7, "2002", "Wu, Jin"), ref(8, "2004", "Wu, Jan")));
		return formatter.format().getFormattedCitations().get(0).toString();
	}

	@Test
	public void traditionalForNullAndUnknownValues() throws Exception {
		String expected = "(Zeta 1999; Smith & Dube 2001; Smith 2005; Brown 2001a; Brown 2001b; Lee et al. 2003a;"
				+ " Lee et al. 2003b; Wu 2002; Wu 2004)";
		assertEquals(expected, cite(null));
		// Matching is case-sensitive: another casing of "surname" falls back to traditional.
		assertEquals(expected, cite("SURNAME"));
	}

	@Test
	public void surnameShowsMoreAuthorsForSameFirstAuthorAndYear() throws Exception {
		assertEquals("(Zeta 1999; Smith & Dube 2001; Smith 2005; Brown 2001a; Brown 2001b; Lee, Ong et al. 2003;"
				+ " Lee, Ray et al. 2003; Wu 2002; Wu 2004)", cite(ReferenceDisambiguatorFactory.AUTHOR_DISAMBIGUATION_SURNAME));
	}

	@Test
	public void surnameInitialsSameYearAddsInitialsOnlyWithinAYear() throws Exception {
		assertEquals("(Zeta 1999; Smith & Dube 2001; Smith 2005; Brown, J. 2001; Brown, A. 2001; Lee, Ong et al. 2003;"
				+ " Lee, Ray et al. 2003; Wu 2002; Wu 2004)",
				cite(ReferenceDisambiguatorFactory.AUTHOR_DISAMBIGUATION_SURNAME_INITIALS_SAME_YEAR));
	}

	@Test
	public void surnameInitialsAnyYearAddsInitialsAcrossYears() throws Exception {
		// Only the first author changes: the co-author keeps the style's last-name-only format. Wu,
		// Jin and Wu, Jan share the initial J. and are left alone.
		assertEquals("(Zeta 1999; Smith, J. & Dube 2001; Smith, A. 2005; Brown, J. 2001; Brown, A. 2001; Lee, Ong et al. 2003;"
				+ " Lee, Ray et al. 2003; Wu 2002; Wu 2004)",
				cite(ReferenceDisambiguatorFactory.AUTHOR_DISAMBIGUATION_SURNAME_INITIALS_ANY_YEAR));
	}

	@Test
	public void surnameFirstnameGivesFullNamesWhenInitialsCollide() throws Exception {
		assertEquals("(Zeta 1999; Smith, J. & Dube 2001; Smith, A. 2005; Brown, J. 2001; Brown, A. 2001; Lee, Ong et al. 2003;"
				+ " Lee, Ray et al. 2003; Wu, Jin 2002; Wu, Jan 2004)",
				cite(ReferenceDisambiguatorFactory.AUTHOR_DISAMBIGUATION_SURNAME_FIRSTNAME));
	}

	@Test
	public void aStyleWithoutFirstAuthorKeepsNamesAsWrittenOutsideTheChanges() throws Exception {
		String style = STYLE.replace(", 'FirstAuthor': {'NameOrderAndFormat': '2'}", "");
		assertEquals("(Zeta 1999; Smith, J. & Dube, Lindiwe 2001; Smith, A. 2005; Brown, J. 2001; Brown, A. 2001;"
				+ " Lee, Kim, Ong et al. 2003; Lee, Kim, Ray et al. 2003; Wu, Jin 2002; Wu, Jan 2004)",
				cite(style, ReferenceDisambiguatorFactory.AUTHOR_DISAMBIGUATION_SURNAME_INITIALS_ANY_YEAR));
	}
}
