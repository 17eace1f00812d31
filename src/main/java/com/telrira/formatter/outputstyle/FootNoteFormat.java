package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

/**
 * Footnote citation settings for an output style, plus one RefFormat per reference type, loaded
 * from JSON or XML. A new instance, not loaded, is the empty format OutputStyle uses when the
 * style has no footnote section: no RefFormats, so footnotes fall back to the other formats.
 */
public class FootNoteFormat {

	// True only for the unloaded (absent) section, so footnote-only references stay in the list.
	private boolean includeRefsInBibliography = true;
	private float lineSpace;
	private String footnoteSeparator;
	private RepeatedConsecutive repeatedConsecutive;
	private List<RefFormat> refFormats = new ArrayList<>();

	/**
	 * When false, references cited only in footnotes are left out of the reference list.
	 */
	public boolean getIncludeRefsInBibliography() {
		return includeRefsInBibliography;
	}

	public float getLineSpace() {
		return lineSpace;
	}

	public String getFootnoteSeparator() {
		return footnoteSeparator;
	}

	/**
	 * How a footnote that repeats the previous footnote's only reference is written; null when
	 * the style does not say.
	 */
	public RepeatedConsecutive getRepeatedConsecutive() {
		return repeatedConsecutive;
	}

	public List<RefFormat> getRefFormats() {
		return refFormats;
	}

	/**
	 * refTypes is required: a missing member throws a NullPointerException. RepeatedConsecutive
	 * is optional and stays null when absent. Other members fall back to false, 0 or "".
	 */
	public void jsonInit(JsonObject json) throws Exception {
		this.includeRefsInBibliography = json.getBoolean("IncludeRefsInBibliography", false);
		this.lineSpace = NumberUtils.toFloat(json.getString("LineSpace", "0"));
		this.footnoteSeparator = json.getString("FootnoteSeparator", "");
		JsonValue repeatedConsecutiveJson = json.get("RepeatedConsecutive");
		if (repeatedConsecutiveJson != null) {
			this.repeatedConsecutive = new RepeatedConsecutive();
			this.repeatedConsecutive.jsonInit(repeatedConsecutiveJson.asObject());
		}
		this.refFormats = RefFormat.jsonInitList(json);
	}

	/**
	 * Missing text children become null, missing flags false, and numbers 0. One RefFormat per
	 * Refformat child, in document order.
	 */
	public void xmlInit(Element xml) throws Exception {
		this.includeRefsInBibliography = BooleanUtils.toBoolean(xml.getChildText("IncludeRefsInBibliography"));
		this.lineSpace = NumberUtils.toFloat(xml.getChildText("LineSpace"));
		this.footnoteSeparator = xml.getChildText("FootnoteSeparator");
		Element repeatedConsecutiveXML = xml.getChild("RepeatedConsecutive");
		if (repeatedConsecutiveXML != null) {
			this.repeatedConsecutive = new RepeatedConsecutive();
			this.repeatedConsecutive.xmlInit(repeatedConsecutiveXML);
		}
		this.refFormats = RefFormat.xmlInitList(xml);
	}
}
