/*
 * Holds one proposed fix for a syntax error: the text and offset it applies to, whether text is
 * added, removed or replaced, and the replacement. Equality and hash code cover those four values,
 * so two fixes with equal values count as the same fix.
 */
package com.raldaro.toad.ui.quickfix;

import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Objects;

public class SyntaxErrorQuickFix {
	public enum QuickFixResolution {
		ADD,
		REMOVE,
		REPLACE
	}

	private final int offset;
	/**
	 * Not final and left out of equals and hashCode, so it can be set after construction without
	 * changing the fix's identity.
	 */
	private String additionalInfo;
	private final QuickFixResolution resolution;
	private final String text;
	private final String replacement;

	public SyntaxErrorQuickFix(int offset, String text, QuickFixResolution resolution, String replacement)
			{
		this.text = text;
		this.offset = offset;
		this.resolution = resolution;
		this.replacement = replacement;
	}

	@Override
	public boolean equals(Object arg0) {
		return OptionalInstance.of(arg0, SyntaxErrorQuickFix.class)
				.map(this::equals)
				.orElse(Boolean.FALSE);
	}
	
	private boolean equals(SyntaxErrorQuickFix qf) {
		if ((Objects.equals(this.text, qf.getText())) &&  (Objects.equals(this.resolution, qf.getResolution())) && 
			Objects.equals(this.offset, qf.getOffset()) && Objects.equals(this.replacement, qf.getReplacement())) {
		    return true;
		}
		return false;
	}

	public String getAdditionalInfo() {
		return this.additionalInfo;
	}

	public int getOffset() {
		return this.offset;
	}

	public QuickFixResolution getResolution() {
		return this.resolution;
	}

	public String getText() {
		return this.text;
	}
	
	@Override
	public int hashCode() {
	    return Objects.hash(this.offset, this.text, this.resolution, this.replacement);
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public String getReplacement() {
		return this.replacement;
	}
}
