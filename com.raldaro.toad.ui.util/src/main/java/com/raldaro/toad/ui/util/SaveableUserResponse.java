/*
 * Immutable pair of answers saying whether the editor and the result should be saved, both fixed
 * at construction.
 */
package com.raldaro.toad.ui.util;

public class SaveableUserResponse {
    final boolean saveEditor;
    final boolean saveResult;

    public SaveableUserResponse(boolean saveEditor, boolean saveResult) {
        this.saveEditor = saveEditor;
        this.saveResult = saveResult;
    }

    public boolean isSaveEditor() {
        return saveEditor;
    }

    public boolean isSaveResult() {
        return saveResult;
    }
}
