/*
 * The body is the text passed through plainTextToHTML, so null or blank text gives a null body and
 * plain lines become paragraphs.
 */
package com.raldaro.toad.ui.quickdoc;

/**
 * Wraps plain text or HTML
 *
 *
 */
public class StringInfo extends AbstractProposalInfo {

	private final String text;

	public StringInfo(String text) {
		this.text = text;
	}

	@Override
	protected String getBody() {
		return QuickDocFormatter.plainTextToHTML(text);
	}
}
