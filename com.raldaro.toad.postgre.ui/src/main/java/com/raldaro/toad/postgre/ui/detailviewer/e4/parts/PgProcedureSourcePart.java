/*
 * Source editor for procedures that publishes itself as the IDboExecutableSupplier in its part
 * context. getDboExecutable exposes the displayed dbo only when it is an IDboExecutable, and an
 * empty Optional otherwise.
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

public class PgProcedureSourcePart extends PgSourcePart implements IDboExecutableSupplier {
    public PgProcedureSourcePart() {}

    @Override
    protected void initSourceViewer(ITeeSourceViewer sourceViewer) {
        super.initSourceViewer(sourceViewer);
        // Runs after super, so the generic procedure calculator replaces the generic function one
        // set by PgSourcePart.
        sourceViewer.setReadOnlyOffsetCalculator(new ReadOnlyOffsetCalculator(SourceReadOnlyXPath.GENERIC_PROCEDURE, sourceViewer.getLanguage()));
    }
    
    @Override
    protected void initPartContext(IEclipseContext context) {
        super.initPartContext(context);
        // Registered after the base context setup, so this part becomes the executable supplier
        // for that context.
        context.set(IDboExecutableSupplier.class, this);
    }

    @Override
    public Optional<IDboExecutable> getDboExecutable() {
        return OptionalInstance.ofOptional(getDbo(), IDboExecutable.class);
    }
}
