package com.telrira.formatter;

import com.eclipsesource.json.Json;
import com.telrira.formatter.outputstyle.OutputStyle;

import java.io.StringReader;

import org.jdom2.input.SAXBuilder;

/**
 * Builds styles, references and citations for the tests through the library's own loaders.
 */
public class TestSupport {

	/**
	 * A style loaded by OutputStyle.jsonInit from JSON written with ' for ".
	 */
	public static OutputStyle jsonStyle(String json) throws Exception {
		OutputStyle outputStyle = new OutputStyle();
		outputStyle.jsonInit(Json.parse(json.replace('\'', '"')).asObject());
		return outputStyle;
	}

	/**
	 * A style loaded by OutputStyle.xmlInit from the XML of an OutputStyle element.
	 */
	public static OutputStyle xmlStyle(String xml) throws Exception {
		OutputStyle outputStyle = new OutputStyle();
		outputStyle.xmlInit(new SAXBuilder().build(new StringReader(xml)).getRootElement());
		return outputStyle;
	}

	/**
	 * A reference loaded by Reference.xmlInit from the content of a reference element, e.g.
	 * "&lt;ID&gt;1&lt;/ID&gt;&lt;A1&gt;Smith, John&lt;/A1&gt;".
	 */
	public static Reference ref(String content) throws Exception {
		Reference reference = new Reference();
		reference.xmlInit(new SAXBuilder().build(new StringReader("<reference>" + content + "</reference>")).getRootElement());
		return reference;
	}

	public static Citation cite(CitationLocation location, CitedReference... citedReferences) {
		Citation citation = new Citation(location);
		for (CitedReference citedReference : citedReferences) {
			citation.addCitedReference(citedReference);
		}
		return citation;
	}

	/**
	 * A body citation of the references, in order.
	 */
	public static Citation cite(Reference... references) {
		Citation citation = new Citation(CitationLocation.BODY);
		for (Reference reference : references) {
			citation.addCitedReference(new CitedReference(reference));
		}
		return citation;
	}

	public static FormatterResults format(OutputStyle outputStyle, Citation... citations) {
		Formatter formatter = new Formatter();
		formatter.setOutputStyle(outputStyle);
		for (Citation citation : citations) {
			formatter.addCitation(citation);
		}
		return formatter.format();
	}
}
