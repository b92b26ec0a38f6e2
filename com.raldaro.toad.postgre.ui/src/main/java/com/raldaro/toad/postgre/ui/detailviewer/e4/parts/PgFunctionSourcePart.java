/*
 * Source editor for functions that also publishes itself as the IDboExecutableSupplier in its part
 * context. Consumers of that context can then get the displayed object as an executable.
 * getDboExecutable returns the current dbo only when it is an IDboExecutable, and an empty
 * Optional otherwise.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.suppliers.IDboExecutableSupplier;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.ReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.support.api.SourceReadOnlyXPath;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class PgFunctionSourcePart extends PgSourcePart implements IDboExecutableSupplier {
    public PgFunctionSourcePart() {}

    @Override
    protected void initSourceViewer(ITeeSourceViewer sourceViewer) {
        super.initSourceViewer(sourceViewer);
        // This uses the same XPath constant as PgSourcePart, so it sets up the generic function
        // calculator again rather than a different one.
        sourceViewer.setReadOnlyOffsetCalculator(new ReadOnlyOffsetCalculator(SourceReadOnlyXPath.GENERIC_FUNCTION, sourceViewer.getLanguage()));
    }
    
    @Override
    protected void initPartContext(IEclipseContext context) {
        super.initPartContext(context);
        // Registered after the base context setup, so this part is the supplier found under that
        // key in its context.
        context.set(IDboExecutableSupplier.class, this);        
    }

    @Override
    public Optional<IDboExecutable> getDboExecutable() {
        return OptionalInstance.ofOptional(getDbo(), IDboExecutable.class);
    }
}
