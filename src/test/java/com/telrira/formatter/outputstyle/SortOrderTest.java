package com.telrira.formatter.outputstyle;

import static com.telrira.formatter.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.telrira.formatter.Citation;
import com.telrira.formatter.CitationLocation;
import com.telrira.formatter.CitationSwitch;
import com.telrira.formatter.CitedReference;
import com.telrira.formatter.CitedReferenceSwitch;
import com.telrira.formatter.Reference;

import org.junit.Test;

public class SortOrderTest {

	private static Reference reference(String id, String type, String year, String title, String journal, String... authors)
			throws Exception {
		StringBuilder xml = new StringBuilder("<ID>" + id + "</ID><RT>" + type + "</RT><YR>" + year + "</YR><T1>" + title
				+ "</T1><JF>" + journal + "</JF>");
		for (String author : authors) {
			xml.append("<A1>").append(author).append("</A1>");
		}
		return ref(xml.toString());
	}

	/**
	 * The ids of the reference list (one line each, joined by spaces) under each ListSort number of
	 * the style, the references cited in the order 7 12 3 20 5 9 4.
	 */
	@Test
	public void eachListSortOrdersAsItsComparator() throws Exception {
		Reference[] refs = { reference("7", "Journal", "2001", "Beta", "Cell", "Smith, J.", "Young, K."),
				reference("12", "Book", "1999", "Delta", "Nature", "Smith, J."), reference("3", "Journal", "2005", "Omega", "Cell"),
				reference("20", "Book", "2010", "Kappa", "Lancet", "Smith, J.", "Adams, B.", "Lee, C."),
				reference("5", "Report", "2003", "The Zeta", "Nature", "Brown, A."),
				reference("9", "Journal", "2008", "Alpha", "Acta", "Smith, J."),
				reference("4", "Journal", "2004", "Omega", "Nature", "Smith, J.") };
		String[] expected = { "7 12 3 20 5 9 4", // CITATION_ORDER
				"3 5 9 12 4 20 7", // ALL_AUTHORS_TITLE: no authors first, Smith alone by title
				"5 3 9 12 4 20 7", // ALL_AUTHORS_TITLE_MLA: lower-cased authors+title, "" for none
				"3 5 12 4 9 20 7", // ALL_AUTHORS_YEAR_ASCENDING_TITLE
				"5 3 12 4 9 20 7", // ALL_AUTHORS_YEAR_ASCENDING_TITLE_ALA: no authors sorts as its title
				"3 5 9 4 12 20 7", // ALL_AUTHORS_YEAR_DESCENDING_TITLE
				"3 5 12 4 9 7 20", // FIRST_AUTHOR_NUMBER_OF_AUTHORS_YEAR_ASCENDING: 2 authors before 3
				"3 5 9 4 12 7 20", // FIRST_AUTHOR_NUMBER_OF_AUTHORS_YEAR_DESCENDING
				"3 5 12 7 4 9 20", // FIRST_AUTHOR_YEAR_ASCENDING_OTHER_AUTHORS
				"3 5 20 9 4 7 12", // FIRST_AUTHOR_YEAR_DESCENDING_OTHER_AUTHORS
				"9 3 7 20 4 5 12", // PERIODICAL_YEAR_DESCENDING
				"3 4 5 7 9 12 20", // REFERENCE_ID: numeric
				"12 20 3 9 4 7 5", // REFERENCE_TYPE: label, authors, year descending
				"9 7 12 20 3 4 5", // TITLE_YEAR_DESCENDING: "The Zeta" as "Zeta"
				"12 7 5 4 3 9 20", // YEAR_ASCENDING_TITLE
				"20 9 3 4 5 7 12" }; // YEAR_DESCENDING_AUTHOR
		assertEquals(ListSort.values().length, expected.length);
		for (int i = 0; i < expected.length; i++) {
			OutputStyle style = jsonStyle("{'Citation':{'FontStyle':{},'refTypes':{}},'RefList':{'ListSort':'" + i
					+ "','refTypes':{'g':{'Fields':[{'Field':'3'}]}}}}");
			String ids = format(style, cite(refs)).getFormattedReferences().toString().trim().replace('\n', ' ');
			assertEquals(ListSort.valueOf(i).name(), expected[i], ids);
		}
		// REFERENCE_ID puts numeric ids before the others: "9" < "10" < "10a".
		OutputStyle byId = jsonStyle("{'Citation':{'FontStyle':{},'refTypes':{}},'RefList':{'ListSort':'11',"
				+ "'refTypes':{'g':{'Fields':[{'Field':'3'}]}}}}");
		assertEquals("9\n10\n10a\n", format(byId, cite(ref("<ID>10</ID>"), ref("<ID>9</ID>"), ref("<ID>10a</ID>")))
				.getFormattedReferences().toString());
	}

	/**
	 * Citation SortOrder 1: the FORCE_ORDER reference (Zorn) first, the others by all authors, year
	 * ascending, title.
	 */
	@Test
	public void authorYearKeepsForceOrderFirst() throws Exception {
		OutputStyle style = jsonStyle("{'Citation':{'FontStyle':{},'SortOrder':'1','CitSeparator':' ','refTypes':{'g':{"
				+ "'Fields':[{'Field':'3'}]}}},'RefList':{'refTypes':{}}}");
		Citation citation = cite(CitationLocation.BODY, new CitedReference(reference("1", "", "2005", "A", "", "Adams, B.")),
				new CitedReference(reference("2", "", "2001", "A", "", "Zorn, A."),
						new CitedReferenceSwitch(CitationSwitch.FORCE_ORDER, null)),
				new CitedReference(reference("3", "", "1999", "B", "", "Adams, B.")),
				new CitedReference(reference("4", "", "1999", "A", "", "Adams, B.")));
		assertEquals("2 4 3 1", format(style, citation).getFormattedCitations().get(0).toString());
	}
}
