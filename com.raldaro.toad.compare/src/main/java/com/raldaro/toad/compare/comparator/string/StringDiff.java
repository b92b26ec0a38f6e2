/*
 * Immutable value pairing a source span with a target span, each given as offset, length and the
 * text cut from its script. It is the unit passed from the diff adapter through the enhancers to
 * the output adapter.
 */
package com.raldaro.toad.compare.comparator.string;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Objects;

public class StringDiff {
	private final int sourceOffset;
	private final int targetOffset;
	private final int sourceLength;
	private final int targetLength;
	private final String sourceText;
	private final String targetText;
	
	public StringDiff(int sourceOffset, int targetOffset, int sourceLength, int targetLength, String sourceText, String targetText) {
		this.sourceOffset = sourceOffset;
		this.targetOffset = targetOffset;
		this.sourceLength = sourceLength;
		this.targetLength = targetLength;
		this.sourceText = sourceText;
		this.targetText = targetText;
	}

	public int getSourceOffset() {
		return sourceOffset;
	}

	public int getTargetOffset() {
		return targetOffset;
	}

	public int getSourceLength() {
		return sourceLength;
	}

	public int getTargetLength() {
		return targetLength;
	}
	
	@Override
	public String toString() {
		// Jackson serializes the object through its public getters. If that fails, the default
		// identity string from Object is returned instead.
		ObjectMapper mapper = new ObjectMapper();
		try {
			return mapper.writeValueAsString(this);
		} catch (JsonProcessingException e) {
			return super.toString();
		}
	}
	
	@Override
	public final boolean equals(Object obj) {
		if (obj instanceof StringDiff) {
			StringDiff diff = (StringDiff) obj;
			if (Objects.equals(sourceOffset, diff.sourceOffset) && 
					Objects.equals(sourceLength, diff.sourceLength) &&
					Objects.equals(targetOffset, diff.targetOffset) &&
					Objects.equals(targetLength, diff.targetLength) &&
					Objects.equals(getTargetText(), diff.getTargetText()) &&
					Objects.equals(getSourceText(), diff.getSourceText())) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public final int hashCode() {
		return Objects.hash(sourceOffset, sourceLength, targetOffset, targetLength, getSourceText(), getTargetText());
	}
	
	public String getSourceText() {
		return sourceText;
	}
	
	public String getTargetText() {
		return targetText;
	}
}
