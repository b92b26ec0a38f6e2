/*
 * Configures the source viewer for MySQL editor parts. After the base setup, it installs a
 * read-only offset calculator for the generic function path, built with the viewer's language, and
 * marks the viewer as not stand-alone.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser;

import com.raldaro.toad.ui.detailbrowser.e4.editor.AbstractEditorPart;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.ReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.support.api.SourceReadOnlyXPath;

/**
 * MySQL source editor implementation.
 */
public class MySqlSourcePart extends AbstractEditorPart {
    @Override
    protected void initSourceViewer(ITeeSourceViewer viewer) {
        super.initSourceViewer(viewer);
        viewer.setReadOnlyOffsetCalculator(
                new ReadOnlyOffsetCalculator(
                        SourceReadOnlyXPath.GENERIC_FUNCTION, viewer.getLanguage()));
        // Subclasses that call super, such as the event source part, keep this non-stand-alone
        // setting.
        viewer.setStandAlone(false);
    }
}
