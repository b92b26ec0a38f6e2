/*
 * Supplies colors for the compare viewers. Annotation colors come from the user's annotation
 * preferences, highlight colors are fixed for each kind of difference, and line colors come from
 * the SWT system palette. getAnnotationColor reads the color key registered for an annotation type
 * and resolves the stored RGB through the editors' shared color cache. getHighlightedColor picks
 * one of the three highlight getters from the annotation type string. Both lookup fields are
 * fetched once, when the class loads.
 */
package com.raldaro.toad.compare.ui;

import com.raldaro.toad.compare.ui.viewer.annotation.AbstractDifferenceAnnotation;
import com.raldaro.toad.prefs.EdgePreferencesStore;
import com.raldaro.toad.ui.quest.colors.QuestColors;

import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.AnnotationPreference;
import org.eclipse.ui.texteditor.AnnotationPreferenceLookup;

public class CompareUiHelper {

	private static final AnnotationPreferenceLookup annotationPreferenceLookup = EditorsUI.getAnnotationPreferenceLookup();
	private static final ISharedTextColors sharedColors = EditorsUI.getSharedTextColors();
	
	/**
	 * Returns null when the annotation type has no color preference key. Otherwise the RGB stored
	 * under that key in EdgePreferencesStore becomes a Color from the shared cache, so callers do
	 * not create the color themselves.
	 */
	public static Color getAnnotationColor(Annotation annotation) {
		AnnotationPreference annotationPref = annotationPreferenceLookup.getAnnotationPreference(annotation.getType());
		if(annotationPref.getColorPreferenceKey() == null) {
			return null;
		}
		RGB rgb = PreferenceConverter.getColor(EdgePreferencesStore.getInstance(), annotationPref.getColorPreferenceKey());
		return sharedColors.getColor(rgb);
	}

	public static Color getHighlightedColor(AbstractDifferenceAnnotation annotation) {
		// Difference, block-difference and resolved-to-source types share one color. Source-only
		// types get a second color, and target-only and resolved-to-target types a third. Any
		// other type string yields null, so a new annotation type gets no highlight until it is
		// added to one of these branches.
		if (annotation.getType().equals("com.raldaro.toad.compare.ui.annotations.difference") 
				|| annotation.getType().equals("com.raldaro.toad.compare.ui.annotations.blockDifference") 
				|| annotation.getType().equals("com.raldaro.toad.compare.ui.annotations.resolvedToSource")) {
			return CompareUiHelper.getHighlightedDifferenceColor();
		} else if (annotation.getType().equals("com.raldaro.toad.compare.ui.annotations.inSourceOnly") 
				|| annotation.getType().equals("com.raldaro.toad.compare.ui.annotations.blockInSourceOnly")) {
			return CompareUiHelper.getHighlightedInSourceColor();
		} else if (annotation.getType().equals("com.raldaro.toad.compare.ui.annotations.inTargetOnly") 
				|| annotation.getType().equals("com.raldaro.toad.compare.ui.annotations.blockInTargetOnly")
				|| annotation.getType().equals("com.raldaro.toad.compare.ui.annotations.resolvedToTarget")) {
			return CompareUiHelper.getHighlightedInTargetColor();
		}
		return null;
	}

	public static Color getHighlightedDifferenceColor() {
		return QuestColors.MILANO_RED.getColor();
	}

	public static Color getHighlightedInSourceColor() {
		return QuestColors.DARKER_GREEN.getColor();
	}

	public static Color getHighlightedInTargetColor() {
		return QuestColors.QUEST_ORANGE.getColor();
	}

	/**
	 * System colors belong to the Display and must not be disposed by callers.
	 */
	public static Color getHiglightedLineColor() {
		return Display.getDefault().getSystemColor(SWT.COLOR_BLACK);
	}

	public static Color getLineColor() {
		return Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BORDER);
	}
	
}
