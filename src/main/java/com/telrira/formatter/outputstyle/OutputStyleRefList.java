package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;
import com.telrira.formatter.Indent;

import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

/**
 * Reference list settings for an output style, plus one RefFormat per reference type, loaded
 * from JSON or XML.
 */
public class OutputStyleRefList {

	private ListSort listSort;
	private boolean numbered;
	private float lineSpace;
	private Indent indent;
	private String listTitle;
	private String beforeNumber;
	private String afterNumber;
	private String delimBeforeRef;
	private String delimAfterRef;
	private String textAfterRefList;
	private ConsecutiveAuthHandling consecutiveAuthHandling;
	private String authReplaceText;
	private boolean useAPAElectronicSourceRules;
	private List<RefFormat> refFormats;

	public ListSort getListSort() {
		return listSort;
	}

	public boolean isNumbered() {
		return numbered;
	}

	public float getLineSpace() {
		return lineSpace;
	}

	public Indent getIndent() {
		return indent;
	}

	public String getListTitle() {
		return listTitle;
	}

	public String getBeforeNumber() {
		return beforeNumber;
	}

	/**
	 * Text after an entry's number; the formatter writes ". " when it is empty.
	 */
	public String getAfterNumber() {
		return afterNumber;
	}

	public String getDelimBeforeRef() {
		return delimBeforeRef;
	}

	public String getDelimAfterRef() {
		return delimAfterRef;
	}

	public String getTextAfterRefList() {
		return textAfterRefList;
	}

	public ConsecutiveAuthHandling getConsecutiveAuthHandling() {
		return consecutiveAuthHandling;
	}

	/**
	 * Text that replaces the authors of an entry repeating the previous entry's authors, under
	 * REPLACE_WITH_TEXT.
	 */
	public String getAuthReplaceText() {
		return authReplaceText;
	}

	public boolean getUseAPAElectronicSourceRules() {
		return useAPAElectronicSourceRules;
	}

	public List<RefFormat> getRefFormats() {
		return refFormats;
	}

	/**
	 * refTypes is required: a missing member throws a NullPointerException. Numbers arrive as
	 * text and missing or non-numeric ones give 0; other members fall back to false or "".
	 */
	public void jsonInit(JsonObject json) throws Exception {
		this.listSort = ListSort.valueOf(NumberUtils.toInt(json.getString("ListSort", "0")));
		this.numbered = json.getBoolean("Numbered", false);
		this.lineSpace = NumberUtils.toFloat(json.getString("LineSpace", "0"));
		this.indent = Indent.valueOf(NumberUtils.toInt(json.getString("Indent", "0")));
		this.listTitle = json.getString("ListTitle", "");
		this.beforeNumber = json.getString("BeforeNumber", "");
		this.afterNumber = json.getString("AfterNumber", "");
		this.delimBeforeRef = json.getString("DelimBeforeRef", "");
		this.delimAfterRef = json.getString("DelimAfterRef", "");
		this.textAfterRefList = json.getString("TextAfterRefList", "");
		this.consecutiveAuthHandling = ConsecutiveAuthHandling
				.valueOf(NumberUtils.toInt(json.getString("ConsecutiveAuthHandling", "0")));
		this.authReplaceText = json.getString("AuthReplaceText", "");
		this.useAPAElectronicSourceRules = json.getBoolean("UseAPAElectronicSourceRules", false);
		this.refFormats = RefFormat.jsonInitList(json);
	}

	/**
	 * Missing text children become null, missing flags false, and numbers 0. One RefFormat per
	 * Refformat child, in document order.
	 */
	public void xmlInit(Element xml) throws Exception {
		this.listSort = ListSort.valueOf(NumberUtils.toInt(xml.getChildText("ListSort")));
		this.numbered = BooleanUtils.toBoolean(xml.getChildText("Numbered"));
		this.lineSpace = NumberUtils.toFloat(xml.getChildText("LineSpace"));
		this.indent = Indent.valueOf(NumberUtils.toInt(xml.getChildText("Indent")));
		this.listTitle = xml.getChildText("ListTitle");
		this.beforeNumber = xml.getChildText("BeforeNumber");
		this.afterNumber = xml.getChildText("AfterNumber");
		this.delimBeforeRef = xml.getChildText("DelimBeforeRef");
		this.delimAfterRef = xml.getChildText("DelimAfterRef");
		this.textAfterRefList = xml.getChildText("TextAfterRefList");
		this.consecutiveAuthHandling = ConsecutiveAuthHandling
				.valueOf(NumberUtils.toInt(xml.getChildText("ConsecutiveAuthHandling")));
		this.authReplaceText = xml.getChildText("AuthReplaceText");
		this.useAPAElectronicSourceRules = BooleanUtils.toBoolean(xml.getChildText("UseAPAElectronicSourceRules"));
		this.refFormats = RefFormat.xmlInitList(xml);
	}
}
