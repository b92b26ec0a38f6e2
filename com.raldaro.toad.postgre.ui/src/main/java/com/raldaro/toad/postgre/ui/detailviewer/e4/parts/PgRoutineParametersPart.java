/*
 * Parameter table for routines. It appends a "Default Value" column after the inherited ones and
 * uses its own popup menu id. It also registers itself in its part context as the
 * IDboExecutableSupplier. That supplier returns the displayed dbo only when it is an
 * IDboExecutable, and an empty Optional otherwise.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.model.run.IDboExecutable;
import com.raldaro.toad.model.suppliers.IDboExecutableSupplier;
import com.raldaro.toad.ui.detailbrowser.e4.parts.RoutineParametersPart;
import com.raldaro.toad.util.functions.OptionalInstance;

import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

public class PgRoutineParametersPart extends RoutineParametersPart implements IDboExecutableSupplier {
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.routine.parameters.popup";

    @Override
    protected String getPopupMenuId() {
        return POPUP_MENU_ID;
    }

    @Override
    protected void createColumns(TableViewer viewer) {
        // Super runs first, so "Default Value" is always the last column.
        super.createColumns(viewer);
        TableColumn defaultColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
        defaultColumn.setText("Default Value");
    }

    @Override
    public Optional<IDboExecutable> getDboExecutable() {
        return OptionalInstance.ofOptional(getDbo(), IDboExecutable.class);
    }
    
    @Override
    protected void initPartContext(IEclipseContext context) {
        super.initPartContext(context);
        // Done after the base context setup so this part is the registered supplier.
        context.set(IDboExecutableSupplier.class, this);
    }
}
