/*
 * Stand-in for the outside util library's XMLUtil, which no package registry serves.
 * Only the members this project calls, written from their callers.
 */
package com.refworkscos.util;

import java.util.ArrayList;
import java.util.List;

import org.jdom2.Content;
import org.jdom2.Element;
import org.jdom2.Text;

public class XMLUtil {

	/**
	 * The element's child elements, in document order.
	 */
	public static List<Element> getElementList(Element xml) {
		return new ArrayList<Element>(xml.getChildren());
	}

	/**
	 * The element's child elements of the given name, in document order.
	 */
	public static List<Element> getElementList(Element xml, String name) {
		return new ArrayList<Element>(xml.getChildren(name));
	}

	/**
	 * The element's content as a string: text unescaped, child elements written back as tags
	 * around their own content, e.g. "The <i>Cat</i> & Dog".
	 */
	public static String contentsToString(Element xml) {
		StringBuilder sb = new StringBuilder();
		for (Content content : xml.getContent()) {
			if (content instanceof Text) {
				sb.append(((Text) content).getText());
			} else if (content instanceof Element) {
				Element child = (Element) content;
				sb.append('<').append(child.getName()).append('>');
				sb.append(contentsToString(child));
				sb.append("</").append(child.getName()).append('>');
			}
		}
		return sb.toString();
	}
}
