/*
 * Creates a non-persistent annotation carrying the given text, whose type is a fixed prefix plus
 * the nesting level capped at 9, so level 3 yields suffix 3 and level 12 yields suffix 9.
 */
package com.raldaro.toad.ui.sourceviewer.annotations;

import org.eclipse.jface.text.source.Annotation;

public class BracketsAnnotation extends Annotation {

	private static final String TYPE = "com.raldaro.toad.annotation.bracket_l";

	private static int getLevel(int level) {
		return level >= 9 ? 9 : level;
	}

	public BracketsAnnotation(String content, int level) {
		super(TYPE + getLevel(level), false, content);
	}
}
