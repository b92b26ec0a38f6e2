package com.raldaro.toad.ui.templates;

/**
 * Helper to deal with varies templates parsing
 */
public class TemplateHelper {

    /**
     * The cursor position placeholder.
     */
    public static final String CURSOR = "${cursor}";
}
