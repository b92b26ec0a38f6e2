/*
 * Appends HTML to one StringBuilder in call order and returns it as text; every public method
 * returns the builder, so calls chain. Start and end methods write tags without checking that they
 * pair or nest, so callers must balance them. Most tags pass through the private start and end
 * helpers, and every style goes through appendStyle, which escapes the style text.
 */
package com.raldaro.toad.util.html;

import java.util.List;

/**
 * Builds an HTML fragment. Texts given to appendEscaped, appendB, appendI and appendLi are
 * escaped; append writes its argument as it is.
 */
public class HtmlBuilder {

	private final StringBuilder html = new StringBuilder();

	public HtmlBuilder append(Object content) {
		html.append(content);
		return this;
	}

	public HtmlBuilder appendEscaped(String text) {
		html.append(HtmlEncoder.escapeHTML(text));
		return this;
	}

	public HtmlBuilder appendNBSP() {
		return appendNBSP(1);
	}

	public HtmlBuilder appendNBSP(int count) {
		// Math.max keeps negative counts from reaching String.repeat, which rejects them with an
		// IllegalArgumentException; 0 or less writes nothing, 3 writes three entities.
		html.append("&nbsp;".repeat(Math.max(count, 0)));
		return this;
	}

	public HtmlBuilder appendBr() {
		html.append("<br/>");
		return this;
	}

	public HtmlBuilder appendB(String text) {
		// The text is escaped between the tags, e.g. "a<b" gives <b>a&lt;b</b>.
		return startB().appendEscaped(text).endB();
	}

	public HtmlBuilder appendI(String text) {
		return startI().appendEscaped(text).endI();
	}

	public HtmlBuilder appendLi(String text) {
		return startLi().appendEscaped(text).endLi();
	}

	public HtmlBuilder appendImage(String source, CSSStyle style) {
		// A null alternative text leaves out both alt and title.
		return appendImage(source, style, null);
	}

	/**
	 * An img element; the alternative text, if any, is also its tooltip.
	 */
	public HtmlBuilder appendImage(String source, CSSStyle style, String alternativeText) {
		// The source is escaped because it sits inside a double-quoted attribute; the style
		// follows src, then alt and title.
		html.append("<img src=\"").append(HtmlEncoder.escapeHTML(source)).append('"');
		appendStyle(style);
		if (alternativeText != null) {
			html.append(" alt=\"").append(HtmlEncoder.escapeHTML(alternativeText)).append("\" title=\"")
					.append(HtmlEncoder.escapeHTML(alternativeText)).append('"');
		}
		html.append("/>");
		return this;
	}

	public HtmlBuilder startP() {
		return start("p", null);
	}

	public HtmlBuilder startP(CSSStyle style) {
		return start("p", style);
	}

	public HtmlBuilder endP() {
		return end("p");
	}

	public HtmlBuilder startB() {
		return start("b", null);
	}

	public HtmlBuilder endB() {
		return end("b");
	}

	public HtmlBuilder startI() {
		return start("i", null);
	}

	public HtmlBuilder startI(CSSStyle style) {
		return start("i", style);
	}

	public HtmlBuilder endI() {
		return end("i");
	}

	public HtmlBuilder startUl() {
		return start("ul", null);
	}

	public HtmlBuilder endUl() {
		return end("ul");
	}

	public HtmlBuilder startLi() {
		return start("li", null);
	}

	public HtmlBuilder endLi() {
		return end("li");
	}

	public HtmlBuilder startSpan(CSSStyle style) {
		return start("span", style);
	}

	public HtmlBuilder endSpan() {
		return end("span");
	}

	public HtmlBuilder startTable() {
		return start("table", null);
	}

	public HtmlBuilder startTable(CSSStyle style) {
		return start("table", style);
	}

	public HtmlBuilder endTable() {
		return end("table");
	}

	public HtmlBuilder startTHead() {
		return start("thead", null);
	}

	public HtmlBuilder endTHead() {
		return end("thead");
	}

	public HtmlBuilder startTR() {
		return start("tr", null);
	}

	public HtmlBuilder endTR() {
		return end("tr");
	}

	public HtmlBuilder startTH(CSSStyle style) {
		return start("th", style);
	}

	public HtmlBuilder endTH() {
		return end("th");
	}

	public HtmlBuilder startTD() {
		return start("td", null);
	}

	public HtmlBuilder startTD(CSSStyle style) {
		return start("td", style);
	}

	public HtmlBuilder endTD() {
		return end("td");
	}

	public HtmlBuilder startDiv(CSSStyle style, List<Attribute> attributes) {
		html.append("<div");
		appendStyle(style);
		// A null list writes a div with only the style; each Attribute is preceded by a space and
		// escapes its own value.
		if (attributes != null) {
			for (Attribute attribute : attributes) {
				html.append(' ').append(attribute);
			}
		}
		html.append('>');
		return this;
	}

	public HtmlBuilder endDiv() {
		return end("div");
	}

	/**
	 * A null style writes the bare tag, e.g. <td>.
	 */
	private HtmlBuilder start(String tag, CSSStyle style) {
		html.append('<').append(tag);
		appendStyle(style);
		html.append('>');
		return this;
	}

	private HtmlBuilder end(String tag) {
		html.append("</").append(tag).append('>');
		return this;
	}

	private void appendStyle(CSSStyle style) {
		if (style != null) {
			// Style text is escaped here because CSSProperty joins names and values raw; a style
			// with no declarations still writes style="".
			html.append(" style=\"").append(HtmlEncoder.escapeHTML(style.toString())).append('"');
		}
	}

	/**
	 * Reading the HTML leaves the content in place, so later appends extend the same text.
	 */
	public String getHtml() {
		return html.toString();
	}

	@Override
	public String toString() {
		return getHtml();
	}
}
