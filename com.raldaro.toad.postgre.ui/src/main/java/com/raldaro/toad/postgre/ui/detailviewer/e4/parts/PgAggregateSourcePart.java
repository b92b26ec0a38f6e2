/*
 * Source editor for aggregates. After the PgSourcePart setup, it replaces the read-only offset
 * calculator with one built from the aggregate XPath and the viewer's language.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.ReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.support.api.SourceReadOnlyXPath;

public class PgAggregateSourcePart extends PgSourcePart {

    @Override
    protected void initSourceViewer(ITeeSourceViewer sourceViewer) {
        super.initSourceViewer(sourceViewer);
        // This runs after super, so it overrides the generic function calculator that PgSourcePart
        // installed.
        sourceViewer.setReadOnlyOffsetCalculator(new ReadOnlyOffsetCalculator(SourceReadOnlyXPath.POSTGRE_AGGREGATE, sourceViewer.getLanguage()));
    }
}
