/*
 * Collects declarations in insertion order and joins them into the text of a style attribute;
 * HtmlBuilder escapes that text when it writes it.
 */
package com.raldaro.toad.util.html;

import java.util.ArrayList;
import java.util.List;

/**
 * The declarations of an inline style attribute.
 */
public class CSSStyle {

	private final List<CSSProperty> properties = new ArrayList<>();

	public CSSStyle(CSSProperty... properties) {
		for (CSSProperty property : properties) {
			addCSSProperty(property);
		}
	}

	/**
	 * Adds each entry's shared CSSProperty instance.
	 */
	public CSSStyle(PredefinedCSSProperty... properties) {
		for (PredefinedCSSProperty property : properties) {
			addCSSProperty(property.getProperty());
		}
	}

	public CSSStyle addCSSProperty(CSSProperty property) {
		properties.add(property);
		return this;
	}

	/**
	 * "name1: value1; name2: value2".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (CSSProperty property : properties) {
			// A separator goes before every declaration but the first, so no trailing "; "
			// appears; with no declarations the result is the empty string.
			if (sb.length() > 0) {
				sb.append("; ");
			}
			sb.append(property);
		}
		return sb.toString();
	}
}
