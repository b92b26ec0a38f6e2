/*
 * Payload-free compare editor event for unmapped differences; only its type and editor reach
 * listeners.
 */
package com.raldaro.toad.compare.ui.editor.e4.events;

import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;

public class DifferencesUnmapped extends AbstractCompareEditorEvent {

    public DifferencesUnmapped(CompareEditorPart editor) {
        super(editor);
    }
}
