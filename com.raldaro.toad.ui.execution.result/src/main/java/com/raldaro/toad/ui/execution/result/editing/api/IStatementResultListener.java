package com.raldaro.toad.ui.execution.result.editing.api;

/**
 * Links an editing cycle to the statement tab. EMPTY_LISTENER refuses every replacement and never
 * reports the editor as unchanged.
 */
public interface IStatementResultListener {
    
    public static IStatementResultListener EMPTY_LISTENER = new IStatementResultListener() {
        
        @Override
        public boolean requestReplaceStatement(String newStatement) {
            return false;
        }

        @Override
        public boolean isStatementInEditorUnchanged() {
            return false;
        }
    };

    /**
     * Should replace result set behind this tab with a new result set as part of edit cycle.
     * 
     * @param newStatement
     */
    boolean requestReplaceStatement(String newStatement);
    
    /**
     * Returns true if and only if the statement in statement editor is the same as the statement tab is associated with.
     */
    boolean isStatementInEditorUnchanged();
}
