package com.telrira.formatter.outputstyle;

import static com.telrira.formatter.TestSupport.*;
import static org.junit.Assert.assertEquals;

import com.telrira.formatter.FormatterResults;

import org.junit.Test;

public class RefFormatTest {

	/**
	 * A RefFormat of the type and language that writes the reference id after a label.
	 */
	private static String refFormat(String type, String language) {
		return "'" + type + language + "':{'RefType':'" + type + "','Language':'" + language
				+ "','Fields':[{'Field':'3','PrecedingText':'" + (type.equals("1") ? "J" : "G") + language + ":'}]}";
	}

	/**
	 * Citation formats: journal in languages 0 and 2, generic in 3 and 0; the list has journal in 0
	 * only. References 1 to 5: journal in 2, journal in 3, book in 3, book in 2, no type in 3.
	 */
	@Test
	public void selectFallsBackToLanguage0ThenGenericThenNone() throws Exception {
		OutputStyle style = jsonStyle("{'Citation':{'FontStyle':{},'CitSeparator':' ','refTypes':{" + refFormat("1", "0") + ","
				+ refFormat("1", "2") + "," + refFormat("0", "3") + "," + refFormat("0", "0") + "}},'RefList':{'refTypes':{"
				+ refFormat("1", "0") + "}}}");
		FormatterResults results = format(style, cite(ref("<ID>1</ID><RT typeOrd='1'/><OL>2</OL>"),
				ref("<ID>2</ID><RT typeOrd='1'/><OL>3</OL>"), ref("<ID>3</ID><RT typeOrd='2'/><OL>3</OL>"),
				ref("<ID>4</ID><RT typeOrd='2'/><OL>2</OL>"), ref("<ID>5</ID><OL>3</OL>")));
		assertEquals("J2:1 J0:2 G3:3 G0:4 G3:5", results.getFormattedCitations().get(0).toString());
		assertEquals("J0:1\nJ0:2\n", results.getFormattedReferences().toString());
	}
}
