/*
 * Routine parameters view that publishes itself in its part context as the supplier of its shown
 * object, narrowed to IDboExecutable. The result is empty when there is no object or when the
 * object is of another type.
 */
package com.raldaro.toad.mysql.ui.e4.detailbrowser.routine;

import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.suppliers.IDboExecutableSupplier;
import com.raldaro.toad.ui.detailbrowser.e4.parts.RoutineParametersPart;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class MySqlRoutineParametersPart extends RoutineParametersPart implements IDboExecutableSupplier
{

    public Optional<IDboExecutable> getDboExecutable()
    {
        return OptionalInstance.ofOptional(getDbo(), IDboExecutable.class);
    }

    @Override
    protected void initPartContext(final IEclipseContext partContext)
    {
        super.initPartContext(partContext);
        partContext.set(IDboExecutableSupplier.class, this);
    }
}
