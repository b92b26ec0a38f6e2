/*
 * String constants for styling object explorer widgets, plus the two widget data keys that the
 * Eclipse e4 CSS engine reads to find a widget's CSS id and class name.
 */
package com.raldaro.toad.ui.css;

public class CSSConstants {
    private CSSConstants() {
        // prevents construction
    }
    
    public static final String OBJECT_EXPLORER_LINE = "ObjectExplorerLine";
    
    public static final String OBJECT_EXPLORER_TREE = "ObjectExplorerTree";
    
    public static final String OBJECT_EXPLORER_FILTER_PANEL_COMPOSITE = "ObjectExplorerFilterPanelComposite";
    
    public static final String CSS_ID_KEY = "org.eclipse.e4.ui.css.id";
    
    public static final String CSS_CLASS_NAME_KEY = "org.eclipse.e4.ui.css.CssClassName";
}
