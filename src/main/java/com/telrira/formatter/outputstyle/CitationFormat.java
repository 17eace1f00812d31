/*
 * Stores how in-text citations are built (surrounding text, separator, font style, numbering
 * options, sort order, special handling and a list of RefFormat entries) and loads them from JSON
 * (jsonInit) or XML (xmlInit). getIncludesField and its three wrappers report whether any
 * RefFormat contains a FieldFormat for a given Field, and report false whenever numbers are used.
 * Each load replaces the RefFormat list, and toString prints a nested dump that passes indent 2 to
 * every RefFormat.
 */
package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;
import com.telrira.formatter.Field;
import com.telrira.formatter.FontStyle;
import com.refworkscos.util.XMLUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

public class CitationFormat {

	private String precedingText;
	private String followingText;
	private String citSeparator;
	private FontStyle fontStyle;
	private boolean usesNumbers;
	private boolean usesNumberRanges;
	private String numberRangeSeparator;
	private CitationSortOrder sortOrder;
	private SpecialCiteHandling specialCiteHandling;
	private List<RefFormat> refFormats;

	public String getPrecedingText() {
		return precedingText;
	}

	public void setPrecedingText(String precedingText) {
		this.precedingText = precedingText;
	}

	public String getFollowingText() {
		return followingText;
	}

	public void setFollowingText(String followingText) {
		this.followingText = followingText;
	}

	public String getCitSeparator() {
		return citSeparator;
	}

	public void setCitSeparator(String citSeparator) {
		this.citSeparator = citSeparator;
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public boolean getUsesNumbers() {
		return usesNumbers;
	}

	public void setUsesNumbers(boolean usesNumbers) {
		this.usesNumbers = usesNumbers;
	}

	public boolean getUsesNumberRanges() {
		return usesNumberRanges;
	}

	public void setUsesNumberRanges(boolean usesNumberRanges) {
		this.usesNumberRanges = usesNumberRanges;
	}

	public String getNumberRangeSeparator() {
		return numberRangeSeparator;
	}

	public void setNumberRangeSeparator(String numberRangeSeparator) {
		this.numberRangeSeparator = numberRangeSeparator;
	}

	/**
	 * True for every sort order other than CITATION_ORDER, including a null order before any load.
	 */
	public boolean isSorted() {
		return sortOrder != CitationSortOrder.CITATION_ORDER;
	}

	public CitationSortOrder getSortOrder() {
		return sortOrder;
	}

	public void setSortOrder(CitationSortOrder sortOrder) {
		this.sortOrder = sortOrder;
	}

	public SpecialCiteHandling getSpecialCiteHandling() {
		return specialCiteHandling;
	}

	public void setSpecialCiteHandling(SpecialCiteHandling specialCiteHandling) {
		this.specialCiteHandling = specialCiteHandling;
	}

	public List<RefFormat> getRefFormats() {
		return refFormats;
	}

	public void setRefFormats(List<RefFormat> refFormats) {
		this.refFormats = refFormats;
	}

	public boolean getIncludesAuthor() {
		return getIncludesField(Field.AUTHORS_PRIMARY);
	}

	public boolean getIncludesYear() {
		return getIncludesField(Field.PUB_YEAR);
	}

	public boolean getIncludesPagination() {
		return getIncludesField(Field.START_PAGES);
	}

	/**
	 * Returns false whenever usesNumbers is set, without looking at refFormats; otherwise scans
	 * every FieldFormat of every RefFormat and returns true if any has the same field constant.
	 * refFormats must be set first unless usesNumbers is true.
	 */
	public boolean getIncludesField(Field field) {
		if (getUsesNumbers()) {
			return false;
		}
		boolean includes = false;
		for (RefFormat refFormat : refFormats) {
			for (FieldFormat fieldFormat : refFormat.getFieldFormats()) {
				if (fieldFormat.getField() == field) {
					includes = true;
					// Leaves only the inner loop; the outer loop moves on to the next RefFormat,
					// and once set the result stays true.
					break;
				}
			}
		}

		return includes;
	}

	/**
	 * The FontStyle and refTypes members are required: json.get returns null for an absent member,
	 * and asObject is called on the result directly. Text members default to "", flags to false
	 * and codes to 0.
	 */
	public void jsonInit(JsonObject json) throws Exception {
		this.precedingText = json.getString("PrecedingText", "");
		this.followingText = json.getString("FollowingText", "");
		this.citSeparator = json.getString("CitSeparator", "");
		this.fontStyle = new FontStyle();
		this.fontStyle.jsonInit(json.get("FontStyle").asObject());
		this.usesNumbers = json.getBoolean("UsesNumbers", false);
		this.usesNumberRanges = json.getBoolean("UsesNumberRanges", false);
		this.numberRangeSeparator = json.getString("NumberRangeSeparator", "");
		this.sortOrder = CitationSortOrder.valueOf(NumberUtils.toInt(json.getString("SortOrder", "0")));
		this.specialCiteHandling = SpecialCiteHandling
				.valueOf(NumberUtils.toInt(json.getString("SpecialCiteHandling", "0")));
		// Each load starts a fresh list and installs it before filling it, so earlier entries are
		// dropped, and if a RefFormat load throws, this object keeps the entries added so far.
		final List<RefFormat> refFormats = new ArrayList<>();
		setRefFormats(refFormats);
		// Only the member values are used; their names are ignored and each value must be a JSON
		// object.
		for (JsonObject.Member child : json.get("refTypes").asObject()) {
			RefFormat refFormat = new RefFormat();
			refFormat.jsonInit(child.getValue().asObject());
			refFormats.add(refFormat);
		}
	}

	/**
	 * Missing text children load as null rather than "", missing flags as false, and missing codes
	 * as 0 through NumberUtils.toInt.
	 */
	public void xmlInit(Element xml) throws Exception {
		this.precedingText = xml.getChildText("PrecedingText");
		this.followingText = xml.getChildText("FollowingText");
		this.citSeparator = xml.getChildText("CitSeparator");
		this.fontStyle = new FontStyle();
		this.fontStyle.xmlInit(xml.getChild("FontStyle"));
		this.usesNumbers = BooleanUtils.toBoolean(xml.getChildText("UsesNumbers"));
		this.usesNumberRanges = BooleanUtils.toBoolean(xml.getChildText("UsesNumberRanges"));
		this.numberRangeSeparator = xml.getChildText("NumberRangeSeparator");
		this.sortOrder = CitationSortOrder.valueOf(NumberUtils.toInt(xml.getChildText("SortOrder")));
		this.specialCiteHandling = SpecialCiteHandling
				.valueOf(NumberUtils.toInt(xml.getChildText("SpecialCiteHandling")));
		final List<RefFormat> refFormats = new ArrayList<>();
		setRefFormats(refFormats);
		// One RefFormat is created per element returned for the "Refformat" name, in the order
		// they are returned.
		for (Element child : XMLUtil.getElementList(xml, "Refformat")) {
			RefFormat refFormat = new RefFormat();
			refFormat.xmlInit(child);
			refFormats.add(refFormat);
		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String indentString = StringUtils.repeat("\t", 2);
		// Field lines use a fixed two-tab indent whatever the nesting of the caller.
		sb.append("{\n").append(indentString).append("precedingText: ").append(this.precedingText).append('\n')
				.append(indentString).append("followingText: ").append(this.followingText).append('\n')
				.append(indentString).append("citSeparator: ").append(this.citSeparator).append('\n')
				.append(indentString).append("fontStyle: ").append(this.fontStyle).append('\n').append(indentString)
				.append("usesNumbers: ").append(this.usesNumbers).append('\n').append(indentString)
				.append("usesNumberRanges: ").append(this.usesNumberRanges).append('\n').append(indentString)
				.append("numberRangeSeparator: ").append(this.numberRangeSeparator).append('\n').append(indentString)
				.append("sortOrder: ").append(this.sortOrder).append('\n').append(indentString)
				.append("specialCiteHandling: ").append(this.specialCiteHandling).append('\n').append(indentString)
				.append("refFormats: [\n");
		// first suppresses the separator before the first entry, so entries are joined by ",\n";
		// with an empty list the output has a blank line between "[" and "]".
		boolean first = true;
		for (RefFormat refFormat : this.refFormats) {
			if (first)
				first = false;
			else
				sb.append(",\n");
			// Each entry is prefixed by three tabs and renders itself with indent 2.
			sb.append(indentString).append('\t').append(refFormat.toString(2));
		}
		// The closing bracket sits at two tabs and the final brace at one.
		sb.append('\n').append(indentString).append("]\n").append(StringUtils.repeat("\t", 1)).append('}');

		return sb.toString();
	}
}
