/*
 * Holds four side margins with a CSS unit, pixels by default, and renders chosen sides as inline
 * CSS margin declarations. The formatter uses subMargins to give each reference-list entry a copy
 * that keeps only some sides, with the rest left at zero. Since appendMargin writes only values
 * above zero, a side that was not kept produces no text.
 */
package com.telrira.formatter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class Margins {
	public enum Direction {LEFT, RIGHT, TOP, BOTTOM};
    
    private float left;
    private float right;
    private float top;
    private float bottom;
    private CSSUnit unit = CSSUnit.PIXELS;

	public float getLeft() {
		return left;
	}
	public void setLeft(float left) {
		this.left = left;
	}
	public float getRight() {
		return right;
	}
	public void setRight(float right) {
		this.right = right;
	}
	public float getTop() {
		return top;
	}
	public void setTop(float top) {
		this.top = top;
	}
	public float getBottom() {
		return bottom;
	}
	public void setBottom(float bottom) {
		this.bottom = bottom;
	}
	public CSSUnit getUnit() {
		return unit;
	}
	public void setUnit(CSSUnit unit) {
		this.unit = unit;
	}
	/**
	 * Tests the sum, so negative values can offset positive ones; for example, left 5 and right -5
	 * total 0 and report unset.
	 */
	public boolean isSet() {
		float total = left + right + top + bottom;
		return (total > 0);
	}
	public String toString(Direction direction) {
		StringBuilder html = new StringBuilder();
		appendMargin(direction, html);
		return html.toString();
	}
	public String toString(Direction... directions) {
		StringBuilder html = new StringBuilder();
		for(Direction direction: directions) {
			appendMargin(direction, html);
		}
		return html.toString();
	}
	public String toString(List<Direction> directions) {
    	StringBuilder sb = new StringBuilder();

        
        for(Direction direction: directions) {
        	appendMargin(direction, sb);
        }
    	
        return sb.toString();
	}

	/**
	 * Renders the sides in enum order: left, right, top, bottom.
	 */
	public String toString() {
    	StringBuilder sb = new StringBuilder();

        
        for(Direction direction: Direction.values()) {
        	appendMargin(direction, sb);
        }
    	
        return sb.toString();
	}

	/**
	 * Writes margin-side: value followed by the unit and a semicolon, only for values above zero,
	 * with a space after any earlier entry. A whole value prints without decimals, so 12.0 becomes
	 * 12; any other value gets two decimals, so 2.5 becomes 2.50. The unit is appended in its
	 * string form. Locale.ENGLISH keeps the side name lowercase and the decimal mark a dot
	 * whatever the default locale.
	 */
	private void appendMargin(Direction direction, StringBuilder sb) {
        float marginFloat = 0f;
        switch(direction) {
        case TOP:
        	marginFloat = top;
        	break;
        case LEFT:
        	marginFloat = left;
        	break;
        case RIGHT:
        	marginFloat = right;
        	break;
        case BOTTOM:
        	marginFloat = bottom;
        	break;
        }
        if(marginFloat > 0) {
        	if(sb.length() > 0) {
        		sb.append(' ');
        	}
            sb.append("margin-");
            sb.append(direction.name().toLowerCase(Locale.ENGLISH));
            sb.append(':');
            sb.append(' ');
            if(marginFloat % 1 == 0) {
                sb.append(Math.round(marginFloat));
            } else {
                sb.append(String.format(Locale.ENGLISH, "%.2f", marginFloat));
            }
            sb.append(unit);
            sb.append(';');
        }
	}
	
	public Margins subMargins(Direction... directions) {
		List<Direction> directionList = Arrays.asList(directions);
		return subMargins(directionList);
	}
	
	/**
	 * Copies the unit and the listed sides into a new instance. Unlisted sides stay 0, and a
	 * repeated side is simply copied again.
	 */
	public Margins subMargins(List<Direction> directions) {
		Margins sub = new Margins();
		sub.unit = unit;
		for(Direction direction: directions) {
			switch(direction) {
			case TOP:
				sub.top = top;
				break;
			case LEFT:
				sub.left = left;
				break;
			case RIGHT:
				sub.right = right;
				break;
			case BOTTOM:
				sub.bottom = bottom;
				break;
			}
		}
		
		return sub;
	}
}
