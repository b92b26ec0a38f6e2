/*
 * Marks editor inputs that can say whether a temporary file backs them.
 */
package com.raldaro.toad.ui.editor;

public interface ITemporaryEditorInput {
    boolean isTemporary();
}
