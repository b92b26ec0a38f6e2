/*
 * Holds one parameter key, a string in the toad.ui.execution.result.selectVisibleColumns
 * namespace.
 */
package com.raldaro.toad.ui.util.commands;

public final class UICommandParameters {
    public static final String VISIBLE_COLUMN_EDITOR_INSTANCE = "toad.ui.execution.result.selectVisibleColumns.editorInstance";
    private UICommandParameters() {
    }
}
