/*
 * An immutable holder for the text one compare pane shows, the difference it belongs to (null for
 * a cleared pane) and whether the text is formatted before display.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.compare.ui.difference.IDifference;

public class CompareSourceViewerInput {
    private final String text;
    private final IDifference difference;
    /**
     * Passed on by CompareSourceViewer.setInput to ITeeSourceViewer.setText.
     */
    private final boolean format;

    public CompareSourceViewerInput(final String text, final IDifference difference, final boolean format) {
        this.text = text;
        this.difference = difference;
        this.format = format;
    }

    public String getText() {
        return text;
    }

    public IDifference getDifference() {
        return difference;
    }
    
    public boolean shouldFormat(){
        return format;
    }
}
