/*
 * Formats with each Numbering option set through Formatter.getOptions and checks that citation
 * labels match the list's labels, and that year suffixes go on past z.
 */
package com.telrira.formatter;

import static com.telrira.formatter.TestSupport.*;
import static org.junit.Assert.*;

import com.telrira.formatter.outputstyle.OutputStyle;

import org.junit.Test;

public class NumberingTest {

	/**
	 * Formats with the given numbering option; gives each citation followed by "|", then the list.
	 */
	private static String run(OutputStyle style, Numbering numbering, Citation... citations) {
		Formatter formatter = new Formatter();
		formatter.setOutputStyle(style);
		formatter.getOptions().setNumbering(numbering);
		for (Citation citation : citations) {
			formatter.addCitation(citation);
		}
		FormatterResults results = formatter.format();
		StringBuilder sb = new StringBuilder();
		// Each citation, even a null slot, is followed by a bar; the list text comes last with no
		// bar after it.
		for (Object cited : results.getFormattedCitations()) {
			sb.append(cited).append('|');
		}
		return sb.append(results.getFormattedReferences()).toString();
	}

	@Test
	public void numberedListAndCitationsAgree() throws Exception {
		OutputStyle style = jsonStyle("{'Citation':{'FontStyle':{},'UsesNumbers':true,'PrecedingText':'[',"
				+ "'FollowingText':']','CitSeparator':',','refTypes':{}},'RefList':{'Numbered':true,"
				+ "'refTypes':{'g':{'Fields':[{'Field':'8'}]}}}}");
		Reference a = ref("<ID>1</ID><T1>Alpha</T1>"), b = ref("<ID>2</ID><T1>Beta</T1>");
		// List in order of first citation: Beta first; the second citation's numbers come sorted.
		assertEquals("[1]|[1,2]|1. Beta\n2. Alpha\n", run(style, Numbering.INTEGER, cite(b), cite(a, b)));
		// Letters follow the same order as the numbers above: Beta is a in both the list and the
		// citations.
		assertEquals("[a]|[a,b]|a. Beta\nb. Alpha\n", run(style, Numbering.ALPHA_LOWERCASE, cite(b), cite(a, b)));
	}

	@Test
	public void yearSuffixRunsPastZ() throws Exception {
		OutputStyle style = jsonStyle("{'Citation':{'FontStyle':{},'refTypes':{'g':{'Fields':[{'Field':'5',"
				+ "'FollowingText':' ','AuthorFormat':{'IfAnonReplaceWith':'-1','FirstAuthor':{'NameOrderAndFormat':'2'}}},"
				+ "{'Field':'12'}]}}},'RefList':{'refTypes':{'g':{'Fields':[{'Field':'12'}]}}}}");
		// Twenty-seven references with the same author and year, each in its own citation, need
		// suffixes a to z and then aa.
		Citation[] citations = new Citation[27];
		for (int i = 0; i < 27; i++) {
			citations[i] = cite(ref("<ID>" + i + "</ID><A1>Smith, John</A1><YR>2001</YR>"));
		}
		String out = run(style, Numbering.INTEGER, citations);
		assertTrue(out, out.startsWith("Smith 2001a|Smith 2001b|"));
		// The last citation is followed straight by the list, so this check spans the end of the
		// citations and the start of the list, where only year and suffix show.
		assertTrue(out, out.contains("|Smith 2001z|Smith 2001aa|2001a\n2001b\n"));
		assertTrue(out, out.endsWith("\n2001z\n2001aa\n"));
	}
}
