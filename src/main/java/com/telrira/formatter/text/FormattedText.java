package com.telrira.formatter.text;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

import com.telrira.formatter.FontStyle;
import com.telrira.formatter.Indent;
import com.telrira.formatter.Margins;

/**
 * A tree of styled text that the formatter builds and a caller renders as plain text or HTML.
 * A node holds either its own text or children, in order, plus the layout of that node: a font
 * style (may be null), a doc id, margins, an indent, a line space, and the center and
 * add-line-break flags. A node whose text gets a child moves that text into a first child, so
 * the order of the pieces is kept.
 */
public class FormattedText {

	private String text;
	private final List<FormattedText> children = new ArrayList<FormattedText>();
	private FontStyle fontStyle;
	private String docId;
	private Margins margins;
	private Indent indent = Indent.NONE;
	private float lineSpace;
	private boolean center;
	private boolean addLineBreak;

	public FormattedText() {
	}

	public FormattedText(String text) {
		append(text);
	}

	/**
	 * Separator text given here is kept: the new node is itself the piece that a caller places
	 * next to content, so there is nothing yet for it to be next to.
	 */
	public FormattedText(String text, boolean separator) {
		this(text);
	}

	public FormattedText(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public FormattedText(String text, FontStyle fontStyle) {
		this(text);
		this.fontStyle = fontStyle;
	}

	public void append(String text) {
		append(text, false);
	}

	/**
	 * Adds the text at the end. Null or empty text adds nothing, and separator text
	 * (punctuation, delimiters, preceding and following text) is added only after content.
	 */
	public void append(String text, boolean separator) {
		if (StringUtils.isEmpty(text) || (separator && isEmpty())) {
			return;
		}
		if (hasChildren()) {
			children.add(new FormattedText(text));
		} else {
			this.text = StringUtils.defaultString(this.text) + text;
		}
	}

	/**
	 * Adds the node as the last child; empty nodes are skipped. Text this node held so far
	 * becomes its first child.
	 */
	public void append(FormattedText formattedText) {
		if (formattedText == null || formattedText.isEmpty()) {
			return;
		}
		if (text != null) {
			children.add(new FormattedText(text));
			text = null;
		}
		children.add(formattedText);
	}

	public void insert(String text) {
		insert(text, false);
	}

	/**
	 * Puts the text first. Null or empty text adds nothing, and separator text is added only
	 * before content.
	 */
	public void insert(String text, boolean separator) {
		if (StringUtils.isEmpty(text) || (separator && isEmpty())) {
			return;
		}
		if (hasChildren()) {
			children.add(0, new FormattedText(text));
		} else {
			this.text = text + StringUtils.defaultString(this.text);
		}
	}

	/**
	 * True when there is no text in this node or anywhere below it.
	 */
	public boolean isEmpty() {
		if (StringUtils.isNotEmpty(text)) {
			return false;
		}
		for (FormattedText child : children) {
			if (!child.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public boolean hasChildren() {
		return !children.isEmpty();
	}

	public List<FormattedText> getChildren() {
		return children;
	}

	/**
	 * The last non-empty piece of text in this node or below it, "" when there is none.
	 */
	public String lastString() {
		for (int i = children.size() - 1; i >= 0; i--) {
			String last = children.get(i).lastString();
			if (last.length() > 0) {
				return last;
			}
		}
		return StringUtils.defaultString(text);
	}

	/**
	 * Whether the plain text (as {@link #toString()} gives it) ends with the suffix; false for
	 * null.
	 */
	public boolean endsWith(String suffix) {
		return suffix != null && toString().endsWith(suffix);
	}

	/**
	 * Drops white space and commas at the end of the text, across pieces. A piece that becomes
	 * empty drops out.
	 */
	public void trimRightPlusCommas() {
		trimRight();
	}

	/**
	 * Trims this node from the end; returns true once a character that stays has been met.
	 */
	private boolean trimRight() {
		for (int i = children.size() - 1; i >= 0; i--) {
			if (children.get(i).trimRight()) {
				return true;
			}
			children.remove(i);
		}
		if (text == null) {
			return false;
		}
		int end = text.length();
		while (end > 0 && (Character.isWhitespace(text.charAt(end - 1)) || text.charAt(end - 1) == ',')) {
			end--;
		}
		text = end > 0 ? text.substring(0, end) : null;
		return end > 0;
	}

	/**
	 * The plain text; a node with add-line-break ends with a line break.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(StringUtils.defaultString(text));
		for (FormattedText child : children) {
			sb.append(child.toString());
		}
		if (addLineBreak) {
			sb.append('\n');
		}
		return sb.toString();
	}

	/**
	 * The text as HTML. The font style wraps the node's content in b, i, u, sup, sub and a
	 * small-caps span; a node with layout (line break, center, line space, margins or indent)
	 * becomes a div carrying that layout as CSS. Text is written as it stands.
	 */
	public String toHtml() {
		StringBuilder content = new StringBuilder(StringUtils.defaultString(text));
		for (FormattedText child : children) {
			content.append(child.toHtml());
		}
		String html = content.toString();
		if (fontStyle != null) {
			html = wrap(html, fontStyle.isSmallCaps(), "<span style=\"font-variant: small-caps\">", "</span>");
			html = wrap(html, fontStyle.isSubscript(), "<sub>", "</sub>");
			html = wrap(html, fontStyle.isSuperscript(), "<sup>", "</sup>");
			html = wrap(html, fontStyle.isUnderline(), "<u>", "</u>");
			html = wrap(html, fontStyle.isItalic(), "<i>", "</i>");
			html = wrap(html, fontStyle.isBold(), "<b>", "</b>");
		}
		boolean indented = indent != null && indent != Indent.NONE;
		boolean hasMargins = margins != null && margins.isSet();
		if (addLineBreak || center || lineSpace > 0 || hasMargins || indented) {
			List<String> style = new ArrayList<String>();
			if (hasMargins) {
				style.add(margins.toString());
			}
			if (center) {
				style.add("text-align: center;");
			}
			if (lineSpace > 0) {
				String number = lineSpace % 1 == 0 ? String.valueOf(Math.round(lineSpace)) : String.valueOf(lineSpace);
				style.add("line-height: " + number + ";");
			}
			if (indent == Indent.HANGING) {
				style.add("padding-left: 2em; text-indent: -2em;");
			} else if (indent == Indent.FIRST_LINE) {
				style.add("text-indent: 2em;");
			}
			html = (style.isEmpty() ? "<div>" : "<div style=\"" + StringUtils.join(style, ' ') + "\">") + html + "</div>";
		}
		return html;
	}

	private static String wrap(String html, boolean flag, String open, String close) {
		return flag ? open + html + close : html;
	}

	/**
	 * Replaces {@code & < > " '} by their XML entities; null gives null.
	 */
	public static String substituteXmlEntity(String text) {
		return StringUtils.replaceEach(text,
				new String[] {"&", "<", ">", "\"", "'"},
				new String[] {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"});
	}

	public FontStyle getFontStyle() {
		return fontStyle;
	}

	public void setFontStyle(FontStyle fontStyle) {
		this.fontStyle = fontStyle;
	}

	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public Margins getMargins() {
		return margins;
	}

	public void setMargins(Margins margins) {
		this.margins = margins;
	}

	public Indent getIndent() {
		return indent;
	}

	public void setIndent(Indent indent) {
		this.indent = indent;
	}

	public float getLineSpace() {
		return lineSpace;
	}

	public void setLineSpace(float lineSpace) {
		this.lineSpace = lineSpace;
	}

	public boolean isCenter() {
		return center;
	}

	public void setCenter(boolean center) {
		this.center = center;
	}

	public boolean isAddLineBreak() {
		return addLineBreak;
	}

	public void setAddLineBreak(boolean addLineBreak) {
		this.addLineBreak = addLineBreak;
	}
}
