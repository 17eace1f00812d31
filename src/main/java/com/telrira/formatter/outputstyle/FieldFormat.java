package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.telrira.formatter.Field;
import com.telrira.formatter.FieldType;
import com.telrira.formatter.FontStyle;
import com.telrira.formatter.Reference;
import com.telrira.formatter.fieldformat.AuthorFieldFormatter;
import com.telrira.formatter.fieldformat.FieldFormatContext;
import com.telrira.formatter.fieldformat.FieldFormatter;
import com.telrira.formatter.fieldformat.PagesFieldFormatter;
import com.telrira.formatter.fieldformat.PeriodicalFieldFormatter;
import com.telrira.formatter.fieldformat.TimestampFieldFormatter;
import com.telrira.formatter.fieldformat.TitleFieldFormatter;
import com.telrira.formatter.fieldformat.YearFieldFormatter;
import com.telrira.formatter.text.FormattedText;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

/**
 * How one field of a reference is written: the field, its font style, the text around it, when it
 * is included, and the settings of the field's kind (case, pages, periodical, authors). Loaded
 * from JSON or XML.
 */
public class FieldFormat {

	private Field field;
	private FontStyle fontStyle;
	private String precedingText;
	private String followingText;
	private WhenToIncludeField whenToIncludeField;
	private String fieldComments;
	private RefCase titleCase;
	private PagesFormat pagesFormat;
	private PeriodicalFormat periodicalFormat;
	private AuthorFormat authorFormat;
	private boolean addSuffixIfNumeric;
	private boolean telriraCallFlag;

	public Field getField() {
		return field;
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public String getPrecedingText() {
		return precedingText;
	}

	public String getFollowingText() {
		return followingText;
	}

	public WhenToIncludeField getWhenToIncludeField() {
		return whenToIncludeField;
	}

	public String getFieldComments() {
		return fieldComments;
	}

	public RefCase getTitleCase() {
		return titleCase;
	}

	public PagesFormat getPagesFormat() {
		return pagesFormat;
	}

	public PeriodicalFormat getPeriodicalFormat() {
		return periodicalFormat;
	}

	public AuthorFormat getAuthorFormat() {
		return authorFormat;
	}

	public boolean getAddSuffixIfNumeric() {
		return addSuffixIfNumeric;
	}

	/**
	 * Passed on to the field formatter that format picks.
	 */
	public void setTelriraCallFlag(boolean telriraCallFlag) {
		this.telriraCallFlag = telriraCallFlag;
	}

	/**
	 * The first FieldFormat of the field in the RefFormat, or null when there is none or the
	 * RefFormat is null.
	 */
	public static FieldFormat select(Field field, RefFormat refFormat) {
		if (refFormat == null) {
			return null;
		}
		for (FieldFormat fieldFormat : refFormat.getFieldFormats()) {
			if (fieldFormat.getField() == field) {
				return fieldFormat;
			}
		}
		return null;
	}

	/**
	 * Formats the field of the reference with the formatter for its kind: the field type picks
	 * the author, pages, periodical or title formatter; otherwise PUB_YEAR takes the year
	 * formatter, CREATED and LAST_MODIFIED the timestamp formatter, and any other field the plain
	 * one.
	 */
	public FormattedText format(Reference reference, FieldFormatContext context) {
		FieldFormatter formatter;
		FieldType fieldType = field.getType();
		if (fieldType == FieldType.AUTHOR_FIELD) {
			formatter = new AuthorFieldFormatter();
		} else if (fieldType == FieldType.PAGE_FIELD) {
			formatter = new PagesFieldFormatter();
		} else if (fieldType == FieldType.PERIODICAL_FIELD) {
			formatter = new PeriodicalFieldFormatter();
		} else if (fieldType == FieldType.RICH_TEXT_FIELD) {
			formatter = new TitleFieldFormatter();
		} else if (field == Field.PUB_YEAR) {
			formatter = new YearFieldFormatter();
		} else if (field == Field.CREATED || field == Field.LAST_MODIFIED) {
			formatter = new TimestampFieldFormatter();
		} else {
			formatter = new FieldFormatter();
		}
		formatter.setTelriraCallFlag(telriraCallFlag);
		return formatter.format(reference, this, context);
	}

	/**
	 * Numbers arrive as text; a missing member or non-numeric text gives 0 (Field 0 is CREATED).
	 * Missing text gives "". FontStyle, PeriodicalFormat and AuthorFormat are optional objects; a
	 * missing FontStyle leaves every flag false, the other two stay null, and so does PagesFormat
	 * when its member is missing.
	 */
	public void jsonInit(JsonObject json) {
		field = Field.valueOf(NumberUtils.toInt(json.getString("Field", "0")));
		fontStyle = new FontStyle();
		JsonValue fontStyleJson = json.get("FontStyle");
		if (fontStyleJson != null) {
			fontStyle.jsonInit(fontStyleJson.asObject());
		}
		precedingText = json.getString("PrecedingText", "");
		followingText = json.getString("FollowingText", "");
		whenToIncludeField = WhenToIncludeField.valueOf(NumberUtils.toInt(json.getString("WhenToInclude", "0")));
		fieldComments = json.getString("FieldComments", "");
		titleCase = RefCase.valueOf(NumberUtils.toInt(json.getString("TitleCase", "0")));
		if (json.get("PagesFormat") != null) {
			pagesFormat = PagesFormat.valueOf(NumberUtils.toInt(json.getString("PagesFormat", "0")));
		}
		JsonValue periodicalFormatJson = json.get("PeriodicalFormat");
		if (periodicalFormatJson != null) {
			periodicalFormat = new PeriodicalFormat();
			periodicalFormat.jsonInit(periodicalFormatJson.asObject());
		}
		JsonValue authorFormatJson = json.get("AuthorFormat");
		if (authorFormatJson != null) {
			authorFormat = new AuthorFormat();
			authorFormat.jsonInit(authorFormatJson.asObject());
		}
		addSuffixIfNumeric = json.getBoolean("AddSuffixIfNumeric", false);
		fontStyle.extractCommentHacks(fieldComments);
	}

	/**
	 * As jsonInit, but missing text children give null. A missing FontStyle child leaves every
	 * flag false, since FontStyle.xmlInit ignores a null element.
	 */
	public void xmlInit(Element xml) {
		field = Field.valueOf(NumberUtils.toInt(xml.getChildText("Field")));
		fontStyle = new FontStyle();
		fontStyle.xmlInit(xml.getChild("FontStyle"));
		precedingText = xml.getChildText("PrecedingText");
		followingText = xml.getChildText("FollowingText");
		whenToIncludeField = WhenToIncludeField.valueOf(NumberUtils.toInt(xml.getChildText("WhenToInclude")));
		fieldComments = xml.getChildText("FieldComments");
		titleCase = RefCase.valueOf(NumberUtils.toInt(xml.getChildText("TitleCase")));
		if (xml.getChild("PagesFormat") != null) {
			pagesFormat = PagesFormat.valueOf(NumberUtils.toInt(xml.getChildText("PagesFormat")));
		}
		Element periodicalFormatXML = xml.getChild("PeriodicalFormat");
		if (periodicalFormatXML != null) {
			periodicalFormat = new PeriodicalFormat();
			periodicalFormat.xmlInit(periodicalFormatXML);
		}
		Element authorFormatXML = xml.getChild("AuthorFormat");
		if (authorFormatXML != null) {
			authorFormat = new AuthorFormat();
			authorFormat.xmlInit(authorFormatXML);
		}
		addSuffixIfNumeric = BooleanUtils.toBoolean(xml.getChildText("AddSuffixIfNumeric"));
		fontStyle.extractCommentHacks(fieldComments);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("field=").append(this.field).append(", fontStyle={").append(this.fontStyle).append('}')
				.append(", precedingText=").append(this.precedingText).append(", followingText=")
				.append(this.followingText).append(", whenToInclude=").append(this.whenToIncludeField)
				.append(", fieldComments=").append(this.fieldComments).append(", titleCase=").append(this.titleCase)
				.append(", pagesFormat=").append(this.pagesFormat).append(", periodicalFormat=")
				.append(this.periodicalFormat).append(", authorFormat=").append(this.authorFormat)
				.append(", addSuffixIfNumeric=").append(this.addSuffixIfNumeric);
		return sb.toString();
	}
}
