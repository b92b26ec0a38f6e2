/*
 * Fixed CSS declarations, each built once when the enum loads; getProperty returns that same
 * instance on every call.
 */
package com.raldaro.toad.util.html;

public enum PredefinedCSSProperty {

	BORDER_NONE("border", "none"),
	VERTICAL_ALIGN_MIDDLE("vertical-align", "middle"),
	SYSTEM_FONT("font", "message-box");

	private final CSSProperty property;

	PredefinedCSSProperty(String name, String value) {
		this.property = new CSSProperty(name, value);
	}

	public CSSProperty getProperty() {
		return property;
	}
}
