/*
 * Compare editor event carrying the selected difference item, for listeners that react when that
 * item's resolution changes; the base class keeps the editor for filtering.
 */
package com.raldaro.toad.compare.ui.editor.e4.events;

import com.raldaro.toad.compare.ui.difference.IDifferenceItem;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;

public class SelectedDifferenceItemResolutionChanged extends AbstractCompareEditorEvent {

    private final IDifferenceItem selectedDifferenceItem;

    public SelectedDifferenceItemResolutionChanged(CompareEditorPart editor, IDifferenceItem selectedDifferenceItem) {
        super(editor);
        this.selectedDifferenceItem = selectedDifferenceItem;
    }

    public IDifferenceItem getSelectedDifferenceItem() {
        return selectedDifferenceItem;
    }
}
