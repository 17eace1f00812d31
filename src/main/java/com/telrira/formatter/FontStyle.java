/*
 * Holds six independent text-style flags and fills them from a JSON object, from an XML element,
 * or from a smallCaps setting embedded in a comment string. jsonInit and a non-null xmlInit each
 * overwrite all six flags, so extractCommentHacks only keeps its effect when it is called after
 * them. A new instance starts with every flag false.
 */
package com.telrira.formatter;

import com.eclipsesource.json.JsonObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.jdom2.Element;

public class FontStyle {

    /**
     * Group 1 captures the literal true or false; matching is case-sensitive and allows no spaces,
     * so "SmallCaps=true" and "smallCaps = true" are not found.
     */
    private static final Pattern SMALLCAPS_HACK = Pattern.compile("smallCaps=(true|false)");

    private boolean bold;
    private boolean underline;
    private boolean italic;
    private boolean superscript;
    private boolean subscript;
    private boolean smallCaps;

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isUnderline() {
        return underline;
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean isSuperscript() {
        return superscript;
    }

    public void setSuperscript(boolean superscript) {
        this.superscript = superscript;
    }

    public boolean isSubscript() {
        return subscript;
    }

    public void setSubscript(boolean subscript) {
        this.subscript = subscript;
    }

    public boolean isSmallCaps() {
        return smallCaps;
    }

    public void setSmallCaps(boolean smallCaps) {
        this.smallCaps = smallCaps;
    }

    public void jsonInit(JsonObject json) {
        // getBoolean with a default returns false for any key the object lacks, so absent keys
        // clear a flag set earlier.
        bold = json.getBoolean("bold", false);
        underline = json.getBoolean("underline", false);
        italic = json.getBoolean("italic", false);
        superscript = json.getBoolean("superscript", false);
        subscript = json.getBoolean("subscript", false);
        smallCaps = json.getBoolean("smallCaps", false);
    }

    public void xmlInit(Element xml) {

        // A null element leaves the current flags as they are instead of resetting them.
        if (xml == null) {
            return;
        }

        // getChildText gives null for a missing child, and BooleanUtils.toBoolean(null) is false;
        // toBoolean also accepts "yes" and "on" in any case, so <bold>Yes</bold> sets bold.
        this.bold = BooleanUtils.toBoolean(xml.getChildText("bold"));
        this.underline = BooleanUtils.toBoolean(xml.getChildText("underline"));
        this.italic = BooleanUtils.toBoolean(xml.getChildText("italic"));
        this.superscript = BooleanUtils.toBoolean(xml.getChildText("superscript"));
        this.subscript = BooleanUtils.toBoolean(xml.getChildText("subscript"));
        this.smallCaps = BooleanUtils.toBoolean(xml.getChildText("smallCaps"));
    }

    /**
     * Extract information from the comment of a resource field.
     */
    public void extractCommentHacks(String fieldComments) {
        if (StringUtils.isEmpty(fieldComments)) {
            return;
        }
        Matcher matcher = SMALLCAPS_HACK.matcher(fieldComments);
        // Only the first occurrence is used: "smallCaps=false; smallCaps=true" leaves smallCaps
        // false. With no match the flag keeps its value.
        if (matcher.find()) {
            smallCaps = BooleanUtils.toBoolean(matcher.group(1));
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Lists the flags in a fixed order, as in "bold=true, underline=false, ...", ending with
        // smallCaps.
        sb.append("bold=").append(this.bold)
        .append(", underline=").append(this.underline)
        .append(", italic=").append(this.italic)
        .append(", superscript=").append(this.superscript)
        .append(", subscript=").append(this.subscript)
        .append(", smallCaps=").append(this.smallCaps);
        return sb.toString();
    }

}
