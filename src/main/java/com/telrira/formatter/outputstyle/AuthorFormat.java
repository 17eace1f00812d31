/*
 * Stores the author-list options of an output style and fills them either from a JSON object
 * (jsonInit) or from a JDOM XML element (xmlInit), which read the same key names and nest two
 * AuthorSubFormat objects plus an optional FontStyle. The loaders differ in defaults: a missing
 * JSON member gives "", false or 0, while a missing XML child gives null for text, false for flags
 * and 0 for counts. Neither loader clears a nested object whose section is absent, so that field
 * keeps its earlier value. copy duplicates the settings, and toString renders an indented dump
 * with one field per line.
 */
package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.telrira.formatter.Field;
import com.telrira.formatter.FontStyle;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

public class AuthorFormat {

	private boolean includeAll;
	/**
	 * Parsed from text with NumberUtils.toInt by both loaders, so it is 0 whenever the source
	 * value is missing or not a number.
	 */
	private int moreThanNames;
	private int includeFirst;
	/**
	 * Set only when an AbbrevRestWith section is loaded; a missing Phrase inside it gives "" from
	 * JSON but null from XML.
	 */
	private String abbrevRestWithPhrase;
	private FontStyle abbrevRestWithFontStyle;
	private boolean followedByLastAuth;
	private String anonymous;
	/**
	 * Changed by a load only when the parsed index is 0 or more; it is null on a new object until
	 * then.
	 */
	private Field ifAnonReplaceWith;
	private String sepIfExactlyTwo;
	private String sepBetween;
	private String sepBeforeLast;
	/**
	 * Null until a FirstAuthor section is loaded or a value is set; copy turns a null here into a
	 * new AuthorSubFormat.
	 */
	private AuthorSubFormat firstAuthorFormat;
	/**
	 * May stay null; copy keeps a null as null instead of creating a blank sub-format.
	 */
	private AuthorSubFormat otherAuthorsFormat;
	private String oneAuthPreceding;
	private String oneAuthFollowing;
	private String authPreceding;
	private String authFollowing;

	public boolean getIncludeAll() {
		return includeAll;
	}

	public void setIncludeAll(boolean includeAll) {
		this.includeAll = includeAll;
	}

	public int getMoreThanNames() {
		return moreThanNames;
	}

	public void setMoreThanNames(int moreThanNames) {
		this.moreThanNames = moreThanNames;
	}

	public int getIncludeFirst() {
		return includeFirst;
	}

	public void setIncludeFirst(int includeFirst) {
		this.includeFirst = includeFirst;
	}

	public String getAbbrevRestWithPhrase() {
		return abbrevRestWithPhrase;
	}

	public void setAbbrevRestWithPhrase(String abbrevRestWithPhrase) {
		this.abbrevRestWithPhrase = abbrevRestWithPhrase;
	}

	public FontStyle getAbbrevRestWithFontStyle() {
		return abbrevRestWithFontStyle;
	}

	public void setAbbrevRestWithFontStyle(FontStyle abbrevRestWithFontStyle) {
		this.abbrevRestWithFontStyle = abbrevRestWithFontStyle;
	}

	public boolean isFollowedByLastAuth() {
		return followedByLastAuth;
	}

	public void setFollowedByLastAuth(boolean followedByLastAuth) {
		this.followedByLastAuth = followedByLastAuth;
	}

	public String getAnonymous() {
		return anonymous;
	}

	public void setAnonymous(String anonymous) {
		this.anonymous = anonymous;
	}

	public Field getIfAnonReplaceWith() {
		return ifAnonReplaceWith;
	}

	public void setIfAnonReplaceWith(Field ifAnonReplaceWith) {
		this.ifAnonReplaceWith = ifAnonReplaceWith;
	}

	public String getSepIfExactlyTwo() {
		return sepIfExactlyTwo;
	}

	public void setSepIfExactlyTwo(String sepIfExactlyTwo) {
		this.sepIfExactlyTwo = sepIfExactlyTwo;
	}

	public String getSepBetween() {
		return sepBetween;
	}

	public void setSepBetween(String sepBetween) {
		this.sepBetween = sepBetween;
	}

	public String getSepBeforeLast() {
		return sepBeforeLast;
	}

	public void setSepBeforeLast(String sepBeforeLast) {
		this.sepBeforeLast = sepBeforeLast;
	}

	public AuthorSubFormat getFirstAuthorFormat() {
		return firstAuthorFormat;
	}

	public void setFirstAuthorFormat(AuthorSubFormat firstAuthorFormat) {
		this.firstAuthorFormat = firstAuthorFormat;
	}

	public AuthorSubFormat getOtherAuthorsFormat() {
		return otherAuthorsFormat;
	}

	public void setOtherAuthorsFormat(AuthorSubFormat otherAuthorsFormat) {
		this.otherAuthorsFormat = otherAuthorsFormat;
	}

	public String getOneAuthPreceding() {
		return oneAuthPreceding;
	}

	public void setOneAuthPreceding(String oneAuthPreceding) {
		this.oneAuthPreceding = oneAuthPreceding;
	}

	public String getOneAuthFollowing() {
		return oneAuthFollowing;
	}

	public void setOneAuthFollowing(String oneAuthFollowing) {
		this.oneAuthFollowing = oneAuthFollowing;
	}

	public String getAuthPreceding() {
		return authPreceding;
	}

	public void setAuthPreceding(String authPreceding) {
		this.authPreceding = authPreceding;
	}

	public String getAuthFollowing() {
		return authFollowing;
	}

	public void setAuthFollowing(String authFollowing) {
		this.authFollowing = authFollowing;
	}

	/**
	 * Reads each setting from the JSON object with "", false or 0 as defaults for absent members;
	 * AbbrevRestWith, its FontStyle, FirstAuthor and OtherAuthors, when present, must be JSON
	 * objects because asObject is called on them directly.
	 */
	public void jsonInit(JsonObject json) {
		includeAll = json.getBoolean("IncludeAll", false);
		// Counts are stored as strings and parsed, so "3" gives 3, while a missing member or text
		// such as "x" gives 0.
		moreThanNames = NumberUtils.toInt(json.getString("MoreThanNames", "0"));
		includeFirst = NumberUtils.toInt(json.getString("IncludeFirst", "0"));
		JsonValue abbrevRestWith = json.get("AbbrevRestWith");
		// When AbbrevRestWith is absent, both the phrase and its font style keep their previous
		// values, which are null on a new object.
		if (abbrevRestWith != null) {
			JsonObject abbrevRestWithObj = abbrevRestWith.asObject();
			abbrevRestWithPhrase = abbrevRestWithObj.getString("Phrase", "");
			JsonValue fontStyleJson = abbrevRestWithObj.get("FontStyle");
			if (fontStyleJson != null) {
				JsonObject fontStyleObj = fontStyleJson.asObject();
				abbrevRestWithFontStyle = new FontStyle();
				abbrevRestWithFontStyle.jsonInit(fontStyleObj);
			}
		}

		followedByLastAuth = json.getBoolean("FollowedByLastAuth", false);
		anonymous = json.getString("Anonymous", "");
		int anonReplaceWithIndex = NumberUtils.toInt(json.getString("IfAnonReplaceWith", "0"));
		// Only a negative index skips the lookup and leaves ifAnonReplaceWith unchanged; a missing
		// member parses to 0 and is looked up like any other index.
		if (anonReplaceWithIndex > -1) {
			ifAnonReplaceWith = Field.valueOf(anonReplaceWithIndex);
		}
		sepIfExactlyTwo = json.getString("SepIfExactlyTwo", "");
		sepBetween = json.getString("SepBetween", "");
		sepBeforeLast = json.getString("SepBeforeLast", "");
		JsonValue firstAuthorJson = json.get("FirstAuthor");
		// A new AuthorSubFormat is built on every load that has this section; without it the
		// object from an earlier load or setter remains.
		if (firstAuthorJson != null) {
			JsonObject firstAuthorObj = firstAuthorJson.asObject();
			firstAuthorFormat = new AuthorSubFormat();
			firstAuthorFormat.jsonInit(firstAuthorObj);
		}
		// Handled independently of FirstAuthor, so a loaded style can end up with a first-author
		// format and no other-authors format.
		JsonValue otherAuthorsJson = json.get("OtherAuthors");
		if (otherAuthorsJson != null) {
			JsonObject otherAuthorsObj = otherAuthorsJson.asObject();
			otherAuthorsFormat = new AuthorSubFormat();
			otherAuthorsFormat.jsonInit(otherAuthorsObj);
		}
		// These four strings default to "" when absent, so string concatenation with them never
		// sees null on the JSON path.
		oneAuthPreceding = json.getString("OneAuthPreceding", "");
		oneAuthFollowing = json.getString("OneAuthFollowing", "");
		authPreceding = json.getString("AuthPreceding", "");
		authFollowing = json.getString("AuthFollowing", "");
	}

	/**
	 * Same keys as jsonInit but read from child elements; getChildText returns null for a missing
	 * child, so string settings become null here rather than "", and BooleanUtils.toBoolean is
	 * true only for words such as "true", "yes" or "on" and false for null.
	 */
	public void xmlInit(Element xml) {
		includeAll = BooleanUtils.toBoolean(xml.getChildText("IncludeAll"));
		moreThanNames = NumberUtils.toInt(xml.getChildText("MoreThanNames"));
		// NumberUtils.toInt maps null or non-numeric text to 0, so an absent element and "0" load
		// the same way.
		includeFirst = NumberUtils.toInt(xml.getChildText("IncludeFirst"));
		Element abbrevRestWith = xml.getChild("AbbrevRestWith");
		if (abbrevRestWith != null) {
			abbrevRestWithPhrase = abbrevRestWith.getChildText("Phrase");
			Element fontStyleXML = abbrevRestWith.getChild("FontStyle");
			if (fontStyleXML != null) {
				abbrevRestWithFontStyle = new FontStyle();
				abbrevRestWithFontStyle.xmlInit(fontStyleXML);
			}
		}

		followedByLastAuth = BooleanUtils.toBoolean(xml.getChildText("FollowedByLastAuth"));
		anonymous = xml.getChildText("Anonymous");
		int anonReplaceWithIndex = NumberUtils.toInt(xml.getChildText("IfAnonReplaceWith"));
		// Same rule as in jsonInit: a negative number keeps the previous value, while an absent
		// child yields 0 and is looked up.
		if (anonReplaceWithIndex > -1) {
			ifAnonReplaceWith = Field.valueOf(anonReplaceWithIndex);
		}
		sepIfExactlyTwo = xml.getChildText("SepIfExactlyTwo");
		sepBetween = xml.getChildText("SepBetween");
		sepBeforeLast = xml.getChildText("SepBeforeLast");
		Element firstAuthorXML = xml.getChild("FirstAuthor");
		if (firstAuthorXML != null) {
			firstAuthorFormat = new AuthorSubFormat();
			firstAuthorFormat.xmlInit(firstAuthorXML);
		}
		Element otherAuthorsXML = xml.getChild("OtherAuthors");
		if (otherAuthorsXML != null) {
			otherAuthorsFormat = new AuthorSubFormat();
			otherAuthorsFormat.xmlInit(otherAuthorsXML);
		}
		// Unlike the JSON path, each of these four strings is null when its child element is
		// missing.
		oneAuthPreceding = xml.getChildText("OneAuthPreceding");
		oneAuthFollowing = xml.getChildText("OneAuthFollowing");
		authPreceding = xml.getChildText("AuthPreceding");
		authFollowing = xml.getChildText("AuthFollowing");
	}

	/**
	 * The two sub-formats are copied, but abbrevRestWithFontStyle is shared with the original, so
	 * changing that FontStyle through either object affects both. A missing firstAuthorFormat
	 * is copied as a blank one, which leaves names as written; otherAuthorsFormat may be null.
	 */
	public AuthorFormat copy() {
		AuthorFormat copy = new AuthorFormat();
		copy.includeAll = this.includeAll;
		copy.moreThanNames = this.moreThanNames;
		copy.includeFirst = this.includeFirst;
		copy.abbrevRestWithPhrase = this.abbrevRestWithPhrase;
		copy.abbrevRestWithFontStyle = this.abbrevRestWithFontStyle;
		copy.followedByLastAuth = this.followedByLastAuth;
		copy.anonymous = this.anonymous;
		copy.ifAnonReplaceWith = this.ifAnonReplaceWith;
		copy.sepIfExactlyTwo = this.sepIfExactlyTwo;
		copy.sepBetween = this.sepBetween;
		copy.sepBeforeLast = this.sepBeforeLast;
		copy.firstAuthorFormat = this.firstAuthorFormat == null ? new AuthorSubFormat() : this.firstAuthorFormat.copy();
		copy.otherAuthorsFormat = this.otherAuthorsFormat == null ? null : this.otherAuthorsFormat.copy();
		copy.oneAuthPreceding = this.oneAuthPreceding;
		copy.oneAuthFollowing = this.oneAuthFollowing;
		copy.authPreceding = this.authPreceding;
		copy.authFollowing = this.authFollowing;
		return copy;
	}

	@Override
	public String toString() {
		// Delegates with indent 0, so each field line gets one tab.
		return toString(0);
	}

	/**
	 * Renders every field as "name: value" on its own line, indented by indent + 1 tabs; e.g.
	 * indent 2 puts three tabs before each field and before the closing brace. Nested values use
	 * their own toString, so sub-formats print on one line and absent ones print as "null".
	 */
	public String toString(int indent) {
		String indentString = StringUtils.repeat("\t", indent + 1);
		StringBuilder sb = new StringBuilder();
		sb.append("{\n").append(indentString).append("includeAll: ").append(this.includeAll).append('\n')
				.append(indentString).append("moreThanNames: ").append(this.moreThanNames).append('\n')
				.append(indentString).append("includeFirst: ").append(this.includeFirst).append('\n')
				.append(indentString).append("abbrevRestWithPhrase: ").append(this.abbrevRestWithPhrase).append('\n')
				.append(indentString).append("abbrevRestWithFontStyle: ").append(this.abbrevRestWithFontStyle)
				.append('\n').append(indentString).append("followedByLastAuth: ").append(this.followedByLastAuth)
				.append('\n').append(indentString).append("anonymous: ").append(this.anonymous).append('\n')
				.append(indentString).append("ifAnonReplaceWith: ").append(this.ifAnonReplaceWith).append('\n')
				.append(indentString).append("sepIfExactlyTwo: ").append(this.sepIfExactlyTwo).append('\n')
				.append(indentString).append("sepBetween: ").append(this.sepBetween).append('\n').append(indentString)
				.append("sepBeforeLast: ").append(this.sepBeforeLast).append('\n').append(indentString)
				.append("firstAuthorFormat: ").append(this.firstAuthorFormat).append('\n').append(indentString)
				.append("otherAuthorsFormat: ").append(this.otherAuthorsFormat).append('\n').append(indentString)
				.append("oneAuthPreceding: ").append(this.oneAuthPreceding).append('\n').append(indentString)
				.append("oneAuthFollowing: ").append(this.oneAuthFollowing).append('\n').append(indentString)
				.append("authPreceding: ").append(this.authPreceding).append('\n').append(indentString)
				.append("authFollowing: ").append(this.authFollowing).append('\n').append(indentString).append('}');
		return sb.toString();
	}
}
