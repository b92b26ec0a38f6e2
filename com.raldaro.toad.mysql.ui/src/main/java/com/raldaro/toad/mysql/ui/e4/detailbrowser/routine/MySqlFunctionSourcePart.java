/*
 * Source view for a MySQL function that registers itself in its part context as the supplier of an
 * executable object. Setup runs the parent's viewer initialisation first and then adds a read-only
 * offset calculator built from the generic function path and the viewer's language. Script
 * generation uses the routine and event option set.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.routine;

import com.raldaro.toad.execution.sql.SqlScriptOption;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.suppliers.IDboExecutableSupplier;
import com.raldaro.toad.mysql.core.sql.EMySqlScriptOptions;
import com.raldaro.toad.mysql.ui.e4.detailbrowser.MySqlSourcePart;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.sqlviewer.ReadOnlyOffsetCalculator;
import com.raldaro.toad.ui.support.api.SourceReadOnlyXPath;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class MySqlFunctionSourcePart extends MySqlSourcePart implements IDboExecutableSupplier
{

    @Override
    protected void initSourceViewer(final ITeeSourceViewer viewer)
    {
        super.initSourceViewer(viewer);
        viewer.setReadOnlyOffsetCalculator(new ReadOnlyOffsetCalculator(SourceReadOnlyXPath.GENERIC_FUNCTION, viewer.getLanguage()));
    }

    protected SqlScriptOption[] getScriptOptions(final IDbo dbo)
    {
        return EMySqlScriptOptions.ROUTINE_EVENT_OPTIONS.getOptions();
    }

    @Override
    protected void initPartContext(final IEclipseContext partContext)
    {
        super.initPartContext(partContext);
        // Registered under the supplier interface so that code looking up that interface in this
        // context finds this part.
        partContext.set(IDboExecutableSupplier.class, this);
    }

    public Optional<IDboExecutable> getDboExecutable()
    {
        // Empty when the part has no object or when its object is not an IDboExecutable.
        return OptionalInstance.ofOptional(getDbo(), IDboExecutable.class);
    }
}
