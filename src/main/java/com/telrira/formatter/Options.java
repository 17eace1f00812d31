package com.telrira.formatter;

import com.telrira.formatter.outputstyle.ListSort;

/**
 * What a caller may set over the style. Each getter gives the set value, else the style's one.
 */
public class Options {

	private ListSort listSort;
	private Indent indent;
	private float lineSpacing;
	private Numbering numbering = Numbering.INTEGER;
	private Margins margins = new Margins();

	public ListSort getListSort(ListSort styleListSort) {
		return listSort != null ? listSort : styleListSort;
	}

	public void setListSort(ListSort listSort) {
		this.listSort = listSort;
	}

	public Indent getIndent(Indent styleIndent) {
		return indent != null ? indent : styleIndent;
	}

	public void setIndent(Indent indent) {
		this.indent = indent;
	}

	/**
	 * The set spacing when above 0, else the style's.
	 */
	public float getLineSpacing(float styleLineSpacing) {
		return lineSpacing > 0 ? lineSpacing : styleLineSpacing;
	}

	public void setLineSpacing(float lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	/**
	 * The set numbering when the list is numbered, else NONE.
	 */
	public Numbering getNumbering(boolean numbered) {
		return numbered ? numbering : Numbering.NONE;
	}

	public void setNumbering(Numbering numbering) {
		this.numbering = numbering;
	}

	public Margins getMargins() {
		return margins;
	}

	public void setMargins(Margins margins) {
		this.margins = margins;
	}
}
