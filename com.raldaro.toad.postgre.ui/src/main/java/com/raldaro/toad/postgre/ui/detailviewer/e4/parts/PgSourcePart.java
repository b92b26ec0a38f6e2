/*
 * Base source editor for Postgres objects. After the editor setup, it installs a read-only offset
 * calculator built from the generic function XPath and the viewer's language, and marks the viewer
 * as not stand-alone. Subclasses call this first and may then replace the calculator.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.ui.detailbrowser.e4.editor.AbstractEditorPart;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.ReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.support.api.SourceReadOnlyXPath;

public class PgSourcePart extends AbstractEditorPart {
    public PgSourcePart() {}

    @Override
    protected void initSourceViewer(ITeeSourceViewer sourceViewer) {
        super.initSourceViewer(sourceViewer);
        sourceViewer.setReadOnlyOffsetCalculator(new ReadOnlyOffsetCalculator(SourceReadOnlyXPath.GENERIC_FUNCTION, sourceViewer.getLanguage()));
        // The stand-alone flag is set here only, so subclasses that call super inherit it.
        sourceViewer.setStandAlone(false);
    }
}
