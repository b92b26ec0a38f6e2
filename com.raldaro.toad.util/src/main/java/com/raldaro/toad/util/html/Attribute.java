package com.raldaro.toad.util.html;

/**
 * An attribute of an HTML element; the value is escaped when written.
 */
public class Attribute {

	private final String name;
	private final String value;

	public Attribute(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * name="value".
	 */
	@Override
	public String toString() {
		// The name is written as it is, unescaped; a null value gives an empty value.
		return name + "=\"" + HtmlEncoder.escapeHTML(value) + '"';
	}
}
