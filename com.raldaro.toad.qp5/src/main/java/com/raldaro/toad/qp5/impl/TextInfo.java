package com.raldaro.toad.qp5.impl;

import com.raldaro.toad.qp5.ITextInfo;

/**
 * Span that also carries its text; the text can be replaced, the span cannot.
 */
public class TextInfo extends PositionInfo implements ITextInfo {
	private static final long serialVersionUID = 1L;
	
	private String text;
	
	public TextInfo(int offset, int size, String text) {
		super(offset, size);
		this.text = text;
	}
	
	@Override
	public String getText() {
		return text;
	}
	
	/**
	 * Offset and size stay as they were, even when the new text has another length.
	 */
	public void setText(String text) {
		this.text = text;
	}
}
