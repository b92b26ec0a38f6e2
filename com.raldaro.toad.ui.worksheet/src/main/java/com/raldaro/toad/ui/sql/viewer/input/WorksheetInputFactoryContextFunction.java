/*
 * Supplies the worksheet input factory when its context key is looked up, creating it with
 * ContextInjectionFactory.make against the requesting context.
 */
package com.raldaro.toad.ui.sql.viewer.input;

import org.eclipse.e4.core.contexts.ContextFunction;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;

public class WorksheetInputFactoryContextFunction extends ContextFunction {

    @Override
    public Object compute(IEclipseContext context, String contextKey) {
        return ContextInjectionFactory.make(WorksheetInputFactory.class,context);
    }
}
