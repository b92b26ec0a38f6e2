package com.raldaro.toad.ui.search;

import org.eclipse.search.ui.text.Match;

/**
 * Represents one line match entry in text search results
 */
class TextMatch extends Match {

    private final LineInfo lineInfo;

    /**
     * lineInfo is stored unchecked, next to the offset and length held by Match.
     */
    public TextMatch(Object element, int offset, int length, LineInfo lineInfo) {
        super(element, offset, length);
        this.lineInfo = lineInfo;
    }

    public LineInfo getLineInfo() {
        return lineInfo;
    }

}
