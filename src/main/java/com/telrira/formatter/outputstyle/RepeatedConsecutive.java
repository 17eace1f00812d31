/*
 * Holds the format, text and font style of a repeated-consecutive output setting and fills them
 * from either a JSON object or an XML element. Each init method overwrites all three fields and
 * builds a fresh FontStyle from the nested FontStyle entry, so calling one after the other keeps
 * only the last source's values.
 */
package com.telrira.formatter.outputstyle;

import com.eclipsesource.json.JsonObject;
import com.telrira.formatter.FontStyle;

import org.apache.commons.lang.math.NumberUtils;
import org.jdom2.Element;

public class RepeatedConsecutive {

    private RepeatedConsecutiveFormat format;
    private String text;
    private FontStyle fontStyle;

    public RepeatedConsecutiveFormat getFormat() {
        return format;
    }

    public void setFormat(RepeatedConsecutiveFormat format) {
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public FontStyle getFontStyle() {
        return fontStyle;
    }

    public void setFontStyle(FontStyle fontStyle) {
        this.fontStyle = fontStyle;
    }

    public void jsonInit(JsonObject json) throws Exception {
        // A missing or non-numeric Format falls back to 0 through NumberUtils.toInt before the
        // numeric lookup. The FontStyle member read below must be present as an object.
        this.format = RepeatedConsecutiveFormat.valueOf(NumberUtils.toInt(json.getString("Format", "0")));
        this.text = json.getString("Text", "");
        this.fontStyle = new FontStyle();
        JsonObject fontStyleJson = json.get("FontStyle").asObject();
        this.fontStyle.jsonInit(fontStyleJson);
    }

    public void xmlInit(Element xml) throws Exception {
        // getChildText gives null for an absent child, which toInt turns into 0; an absent Text
        // element leaves text null rather than empty.
        this.format = RepeatedConsecutiveFormat.valueOf(NumberUtils.toInt(xml.getChildText("Format")));
        this.text = xml.getChildText("Text");
        this.fontStyle = new FontStyle();
        this.fontStyle.xmlInit(xml.getChild("FontStyle"));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("format=").append(format);
        sb.append(", text=").append(text);
        sb.append(", fontStyle={").append(fontStyle).append('}');
        return sb.toString();
    }


}
