package com.telrira.formatter.example;

import com.eclipsesource.json.Json;
import com.telrira.formatter.Citation;
import com.telrira.formatter.CitationLocation;
import com.telrira.formatter.CitedReference;
import com.telrira.formatter.Formatter;
import com.telrira.formatter.FormatterResults;
import com.telrira.formatter.Reference;
import com.telrira.formatter.outputstyle.OutputStyle;
import com.telrira.formatter.text.FormattedText;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;

/**
 * Formats citations and a reference list from files:
 * <pre>Example STYLE(.json|.xml) REFERENCES.xml CITATION...</pre>
 * Each citation argument is a comma-separated list of reference ids, e.g. "1,3"; one that starts
 * with "fn:" is a footnote citation. Prints each citation, then the reference list, as HTML.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("usage: Example STYLE(.json|.xml) REFERENCES.xml CITATION...");
			System.exit(2);
		}
		Formatter formatter = new Formatter();
		formatter.setOutputStyle(readStyle(args[0]));
		Map<String, Reference> references = readReferences(args[1]);
		for (int i = 2; i < args.length; i++) {
			String ids = args[i];
			Citation citation = new Citation(CitationLocation.BODY);
			if (ids.startsWith("fn:")) {
				citation = new Citation(CitationLocation.FOOTNOTE);
				ids = ids.substring(3);
			}
			for (String id : ids.split(",")) {
				// An unknown id gives a cited reference without a Reference, which the formatter
				// reports as missing.
				citation.addCitedReference(new CitedReference(references.get(id.trim())));
			}
			formatter.addCitation(citation);
		}
		FormatterResults results = formatter.format();
		int number = 1;
		for (FormattedText citation : results.getFormattedCitations()) {
			System.out.println("Citation " + number++ + ": " + (citation == null ? "" : citation.toHtml()));
		}
		System.out.println(results.getFormattedReferences().toHtml());
	}

	static OutputStyle readStyle(String path) throws Exception {
		OutputStyle outputStyle = new OutputStyle();
		if (path.endsWith(".json")) {
			try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
				outputStyle.jsonInit(Json.parse(reader).asObject());
			}
		} else {
			outputStyle.xmlInit(new SAXBuilder().build(new File(path)).getRootElement());
		}
		return outputStyle;
	}

	static Map<String, Reference> readReferences(String path) throws Exception {
		Map<String, Reference> references = new HashMap<String, Reference>();
		Element root = new SAXBuilder().build(new File(path)).getRootElement();
		for (Element referenceXML : root.getChildren("reference")) {
			Reference reference = new Reference();
			reference.xmlInit(referenceXML);
			references.put(reference.getId(), reference);
		}
		return references;
	}
}
