/*
 * Compare editor event that carries the selected difference along with its editor, for listeners
 * reacting to a change of that difference's direction.
 */
package com.raldaro.toad.compare.ui.editor.e4.events;

import com.raldaro.toad.compare.ui.difference.IDifference;
import com.raldaro.toad.compare.ui.editor.e4.CompareEditorPart;

public class SelectedDifferenceDirectionChanged extends AbstractCompareEditorEvent {

    /**
     * May be null; nothing here checks it.
     */
    private final IDifference selectedDifference;

    public SelectedDifferenceDirectionChanged(CompareEditorPart editor, IDifference selectedDifference) {
        super(editor);
        this.selectedDifference = selectedDifference;
    }

    public IDifference getSelectedDifference() {
        return selectedDifference;
    }
}
