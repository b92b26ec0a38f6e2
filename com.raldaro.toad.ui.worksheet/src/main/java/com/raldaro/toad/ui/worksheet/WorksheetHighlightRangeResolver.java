/*
 * Keeps a SQL viewer's range indicator on the statement under the caret. resolveNewHighlightRange
 * checks the viewer and the show_range_indicator preference, asks the viewer's parser for the
 * statement at the selection start, and sets the indicator to that statement's offset and extended
 * size. The callback given to the constructor runs after each pass that gets past the preference
 * check.
 */
package com.raldaro.toad.ui.worksheet;

import com.raldaro.toad.qp5.IParseInfo;
import com.raldaro.toad.ui.parser.api.ITextParser;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.jface.text.IRegion;

class WorksheetHighlightRangeResolver {
    private final Runnable afterAction;
    private final ITeeSourceViewer legacySqlViewer;
    private final IEclipsePreferences prefs;

    public WorksheetHighlightRangeResolver(ITeeSourceViewer legacySqlViewer, Runnable afterAction,
            IEclipsePreferences prefs) {
        this.afterAction = afterAction;
        this.legacySqlViewer = legacySqlViewer;
        this.prefs = prefs;
    }

    public void resolveNewHighlightRange() {
        if (legacySqlViewer == null) {
            return;
        }

        // An unset preference counts as true; when it is false, the indicator is cleared and the
        // callback is skipped.
        if (!prefs.getBoolean("show_range_indicator", true)) {
            legacySqlViewer.removeRangeIndication();
            return;
        }

        ITextParser parser = legacySqlViewer.getTextParser();

        IParseInfo unit = parser.findStatementAtOffset(legacySqlViewer.getSelectedRange().x);

        // With no statement at the caret, the old indicator stays as it is, but the callback still
        // runs.
        if (unit != null) {
            setHighlightRange(unit.getOffset(), unit.getExtSize(), false);
        }

        afterAction.run();
    }

    private void setHighlightRange(int offset, int length, boolean moveCursor) {
        IRegion rangeIndication = legacySqlViewer.getRangeIndication();
        // Writes only on a change: an indicator at offset 10 with length 25 is kept for a
        // statement at 10 of size 25, but reset for one at 10 of size 30.
        boolean update = (rangeIndication == null || offset != rangeIndication.getOffset()
                || length != rangeIndication.getLength());
        if (update) {
            legacySqlViewer.setRangeIndication(offset, length, moveCursor);
        }
    }
}
