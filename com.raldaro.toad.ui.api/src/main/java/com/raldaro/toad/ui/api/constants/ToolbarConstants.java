package com.raldaro.toad.ui.api.constants;

/**
 * Toolbar IDs that must match the model.
 */
public class ToolbarConstants {

    public static final String EXPLORER_TOOLBAR = "com.raldaro.toad.explorer.toolbar";

    private ToolbarConstants() {
        //no instancing of the class
    }
}
