package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import org.apache.commons.lang.BooleanUtils;
import org.jdom2.Element;

/**
 * A whole output style: whether text is HTML-encoded, the citation format, the footnote format
 * and the reference list. Loaded from JSON or from an XML &lt;OutputStyle&gt; element.
 */
public class OutputStyle {

	private boolean encodeHtml;
	private CitationFormat citationFormat;
	private FootNoteFormat footNoteFormat;
	private OutputStyleRefList refList;

	/**
	 * When true, field text is written with XML entities for &amp; &lt; &gt; and quotes.
	 */
	public boolean isEncodeHtml() {
		return encodeHtml;
	}

	public CitationFormat getCitationFormat() {
		return citationFormat;
	}

	/**
	 * Never null after loading: a style without a footnote section gets an empty format.
	 */
	public FootNoteFormat getFootNoteFormat() {
		return footNoteFormat;
	}

	public OutputStyleRefList getRefList() {
		return refList;
	}

	/**
	 * Citation and RefList are required: a missing member throws a NullPointerException.
	 * Footnote is optional; without it the footnote format is an empty one with no RefFormats.
	 */
	public void jsonInit(JsonObject json) throws Exception {
		this.encodeHtml = json.getBoolean("EncodeHtml", false);
		this.citationFormat = new CitationFormat();
		this.citationFormat.jsonInit(json.get("Citation").asObject());
		this.footNoteFormat = new FootNoteFormat();
		JsonValue footnoteJson = json.get("Footnote");
		if (footnoteJson != null) {
			this.footNoteFormat.jsonInit(footnoteJson.asObject());
		}
		this.refList = new OutputStyleRefList();
		this.refList.jsonInit(json.get("RefList").asObject());
	}

	/**
	 * Reads the children of the &lt;OutputStyle&gt; root. As in jsonInit, Citation and RefList
	 * are required and Footnote is optional.
	 */
	public void xmlInit(Element xml) throws Exception {
		this.encodeHtml = BooleanUtils.toBoolean(xml.getChildText("EncodeHtml"));
		this.citationFormat = new CitationFormat();
		this.citationFormat.xmlInit(xml.getChild("Citation"));
		this.footNoteFormat = new FootNoteFormat();
		Element footnoteXML = xml.getChild("Footnote");
		if (footnoteXML != null) {
			this.footNoteFormat.xmlInit(footnoteXML);
		}
		this.refList = new OutputStyleRefList();
		this.refList.xmlInit(xml.getChild("RefList"));
	}
}
