/*
 * Base for compare editor events; each records the editor it came from so listeners can skip other
 * editors' events.
 */
package com.raldaro.toad.compare.ui.editor.e4.events;

import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;

import java.util.Objects;

public abstract class AbstractCompareEditorEvent {

    private final CompareEditorPart editor;

    public AbstractCompareEditorEvent(CompareEditorPart editor) {
        this.editor = editor;
    }

    public boolean isForCurrentEditor(CompareEditorPart currentEditor) {
        // Objects.equals makes two nulls match.
        return Objects.equals(currentEditor, editor);
    }
}
