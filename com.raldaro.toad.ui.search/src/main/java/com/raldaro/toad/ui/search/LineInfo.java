/*
 * Fixed record of one source line that holds matches: its object, its line number (labels show it
 * plus one), where the line starts in the same text the match offsets measure, and its text.
 * Without equals, lines are told apart by identity.
 */
package com.raldaro.toad.ui.search;

import com.raldaro.toad.model.IEditableDBO;

/**
 * Represents one line match entry in database model  
 */
class LineInfo {
    private final int lineOffset;
    private final int line;
    private final String lineContent;
    private final IEditableDBO dbo;

    public LineInfo(IEditableDBO dbo, int line, int lineOffset, String lineContent) {
        this.dbo = dbo;
        this.line = line;
        this.lineOffset = lineOffset;
        this.lineContent = lineContent;
    }

    public String getContent() {
        return lineContent;
    }

    public IEditableDBO getDBO() {
        return dbo;
    }

    public int getLine() {
        return line;
    }

    public int getLineOffset() {
        return lineOffset;
    }
    
}
