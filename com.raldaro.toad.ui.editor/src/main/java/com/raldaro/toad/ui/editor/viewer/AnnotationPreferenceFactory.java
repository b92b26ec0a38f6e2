/*
 * Builds one AnnotationPreference per severity and registers its defaults in the editors' shared
 * preference store, which turns on each severity's color, squiggly text decoration and
 * overview-ruler marker by default. The nested enum holds each severity's annotation type id,
 * layer and RGB. The factory derives every preference key from that id.
 */
package com.raldaro.toad.ui.editor.viewer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.texteditor.AnnotationPreference;

/**
 * Presentation of the error and warning annotations in the language viewers: overview ruler
 * color and layer, and the squiggly text decoration.
 */
public final class AnnotationPreferenceFactory {

    /**
     * Declaration order sets the order of the returned list; a higher layer is drawn above a lower
     * one, so errors (6) paint over warnings (5).
     */
    public enum AnnotationSeverity {
        ERROR("com.raldaro.toad.annotation.error", 6, new RGB(255, 0, 0)),
        WARNING("com.raldaro.toad.annotation.warning", 5, new RGB(244, 200, 45));

        private final String messageId;
        private final int layer;
        private final RGB rgb;

        AnnotationSeverity(String messageId, int layer, RGB rgb) {
            this.messageId = messageId;
            this.layer = layer;
            this.rgb = rgb;
        }

        public String getMessageId() {
            return messageId;
        }

        public int getLayer() {
            return layer;
        }

        public RGB getRGB() {
            return rgb;
        }

        /**
         * The color belongs to the shared text colors, which create and dispose it, so callers
         * must not dispose it.
         */
        public Color getColor() {
            return EditorsUI.getSharedTextColors().getColor(rgb);
        }
    }

    /**
     * Holds only static members and is never instantiated.
     */
    private AnnotationPreferenceFactory() {
    }

    /**
     * One preference per severity; its keys get defaults in the editors' preference store, where
     * the decoration support reads them.
     */
    public static List<AnnotationPreference> getAnnotationPreference() {
        IPreferenceStore store = EditorsUI.getPreferenceStore();
        List<AnnotationPreference> preferences = new ArrayList<>();
        for (AnnotationSeverity severity : AnnotationSeverity.values()) {
            String key = severity.getMessageId();
            // Keys are the id followed by .color, .text or .overview; for errors this gives
            // com.raldaro.toad.annotation.error.color.
            AnnotationPreference preference = new AnnotationPreference(key, key + ".color", key + ".text", key + ".overview", severity.getLayer());
            preference.setColorPreferenceValue(severity.getRGB());
            preference.setTextPreferenceValue(true);
            preference.setOverviewRulerPreferenceValue(true);
            // setDefault only supplies fallbacks, so values the user has set are kept when this
            // runs again.
            PreferenceConverter.setDefault(store, preference.getColorPreferenceKey(), severity.getRGB());
            store.setDefault(preference.getTextPreferenceKey(), true);
            store.setDefault(preference.getOverviewRulerPreferenceKey(), true);
            preferences.add(preference);
        }
        return preferences;
    }
}
