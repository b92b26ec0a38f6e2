/*
 * Shows the parameters of an aggregate. It reuses the routine parameter columns, appends a
 * "Default Value" column, and supplies its own popup menu id.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.parts;

import com.raldaro.toad.ui.detailbrowser.e4.parts.RoutineParametersPart;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TableColumn;

public class PgAggregateParametersPart extends RoutineParametersPart {
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.aggregate.parameters.popup";

    @Override
    protected String getPopupMenuId() {
        return POPUP_MENU_ID;
    }

    @Override
    protected void createColumns(TableViewer viewer) {
        // The inherited columns are created first, so the added column always comes last in the
        // table.
        super.createColumns(viewer);
        TableColumn defaultColumn = new TableColumn(viewer.getTable(), SWT.LEFT);
        defaultColumn.setText("Default Value");
    }

}
