package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.refworkscos.util.XMLUtil;
import com.telrira.formatter.DocumentSection;
import com.telrira.formatter.Reference;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

/**
 * The field formats, in order, for one reference type in one language of a document section.
 * Loaded from JSON or XML.
 */
public class RefFormat {

	private RefType refType;
	private int language;
	private List<FieldFormat> fieldFormats;

	public RefType getRefType() {
		return refType;
	}

	/**
	 * The language number; 0 is the default language.
	 */
	public int getLanguage() {
		return language;
	}

	public List<FieldFormat> getFieldFormats() {
		return fieldFormats;
	}

	/**
	 * The format for the reference's language and type in the section, see
	 * {@link #select(int, RefType, DocumentSection, OutputStyle)}.
	 */
	public static RefFormat select(Reference ref, DocumentSection section, OutputStyle outputStyle) {
		return select(ref.getLanguageId(), ref.getRefType(), section, outputStyle);
	}

	/**
	 * Looks in the section's formats for, in turn: the type in the language, the type in language
	 * 0, GENERIC in the language, GENERIC in language 0. A null type counts as GENERIC. Null when
	 * none matches.
	 */
	public static RefFormat select(int language, RefType refType, DocumentSection section, OutputStyle outputStyle) {
		List<RefFormat> refFormats;
		switch (section) {
		case FOOTNOTE:
			refFormats = outputStyle.getFootNoteFormat().getRefFormats();
			break;
		case REFLIST:
			refFormats = outputStyle.getRefList().getRefFormats();
			break;
		default:
			refFormats = outputStyle.getCitationFormat().getRefFormats();
			break;
		}
		if (refType == null) {
			refType = RefType.GENERIC;
		}
		RefFormat refFormat = find(refFormats, language, refType);
		if (refFormat == null) {
			refFormat = find(refFormats, 0, refType);
		}
		if (refFormat == null) {
			refFormat = find(refFormats, language, RefType.GENERIC);
		}
		if (refFormat == null) {
			refFormat = find(refFormats, 0, RefType.GENERIC);
		}
		return refFormat;
	}

	/**
	 * The first format of the type and language, or null.
	 */
	private static RefFormat find(List<RefFormat> refFormats, int language, RefType refType) {
		for (RefFormat refFormat : refFormats) {
			if (refFormat.getRefType() == refType && refFormat.getLanguage() == language) {
				return refFormat;
			}
		}
		return null;
	}

	/**
	 * The RefFormats of a section: the member values under refTypes, in object order (the keys
	 * are ignored). A missing refTypes throws a NullPointerException, as in CitationFormat.
	 */
	static List<RefFormat> jsonInitList(JsonObject json) {
		List<RefFormat> refFormats = new ArrayList<>();
		for (JsonObject.Member child : json.get("refTypes").asObject()) {
			RefFormat refFormat = new RefFormat();
			refFormat.jsonInit(child.getValue().asObject());
			refFormats.add(refFormat);
		}
		return refFormats;
	}

	/**
	 * The RefFormats of a section: one per Refformat child, in document order.
	 */
	static List<RefFormat> xmlInitList(Element xml) {
		List<RefFormat> refFormats = new ArrayList<>();
		for (Element child : XMLUtil.getElementList(xml, "Refformat")) {
			RefFormat refFormat = new RefFormat();
			refFormat.xmlInit(child);
			refFormats.add(refFormat);
		}
		return refFormats;
	}

	/**
	 * The Fields array is required: a missing member throws a NullPointerException. RefType and
	 * Language are numbers as text; missing or non-numeric gives 0.
	 */
	public void jsonInit(JsonObject json) {
		refType = RefType.valueOf(NumberUtils.toInt(json.getString("RefType", "0")));
		language = NumberUtils.toInt(json.getString("Language", "0"));
		fieldFormats = new ArrayList<>();
		for (JsonValue child : json.get("Fields").asArray()) {
			FieldFormat fieldFormat = new FieldFormat();
			fieldFormat.jsonInit(child.asObject());
			fieldFormats.add(fieldFormat);
		}
	}

	/**
	 * One FieldFormat per Fieldformat child, in document order. Missing RefType or Language gives
	 * 0.
	 */
	public void xmlInit(Element xml) {
		refType = RefType.valueOf(NumberUtils.toInt(xml.getChildText("RefType")));
		language = NumberUtils.toInt(xml.getChildText("Language"));
		fieldFormats = new ArrayList<>();
		for (Element child : XMLUtil.getElementList(xml, "Fieldformat")) {
			FieldFormat fieldFormat = new FieldFormat();
			fieldFormat.xmlInit(child);
			fieldFormats.add(fieldFormat);
		}
	}

	@Override
	public String toString() {
		return toString(0);
	}

	/**
	 * Debug dump nested indent+1 tabs deep, in the style of AuthorFormat.toString(int): each
	 * member line and the closing brace start with indent+1 tabs, each field format one more.
	 */
	public String toString(int indent) {
		String indentString = StringUtils.repeat("\t", indent + 1);
		StringBuilder sb = new StringBuilder();
		sb.append("{\n").append(indentString).append("refType: ").append(this.refType).append('\n')
				.append(indentString).append("language: ").append(this.language).append('\n')
				.append(indentString).append("fieldFormats: [\n");
		boolean first = true;
		for (FieldFormat fieldFormat : this.fieldFormats) {
			if (first)
				first = false;
			else
				sb.append(",\n");
			sb.append(indentString).append('\t').append(fieldFormat);
		}
		sb.append('\n').append(indentString).append("]\n").append(indentString).append('}');
		return sb.toString();
	}
}
