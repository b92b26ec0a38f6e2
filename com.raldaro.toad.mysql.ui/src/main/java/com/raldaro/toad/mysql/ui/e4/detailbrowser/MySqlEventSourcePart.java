/*
 * Sets up the source viewer for MySQL events. It keeps the parent's setup, then installs a
 * read-only offset calculator built from the MySQL event path and the viewer's language.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser;

import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.ReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.support.api.SourceReadOnlyXPath;

/**
 * MySQL event source editor implementation.
 */
public class MySqlEventSourcePart extends MySqlSourcePart {
    @Override
    protected void initSourceViewer(ITeeSourceViewer viewer) {
        super.initSourceViewer(viewer);
        // This runs after super, so this calculator replaces the generic function calculator the
        // parent installed.
        viewer.setReadOnlyOffsetCalculator(
                new ReadOnlyOffsetCalculator(
                        SourceReadOnlyXPath.MYSQL_EVENT, viewer.getLanguage()));
    }
}
