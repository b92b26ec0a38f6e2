package com.raldaro.toad.ui.execution.result.multipledatamodel.impl;

import com.raldaro.toad.prefs.IEdgePreferences;
import com.raldaro.toad.ui.IEditorActivationSupervisor;
import com.raldaro.toad.ui.execution.result.extendededitors.IExtendedEditorsController;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IForeignKeyLookupTable;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Creates the grids over data models: the result viewer of a part and the lookup table of the
 * foreign key popup editor.
 */
public class DataModelViewerFactory {

    /**
     * A result viewer that opens one editor at a time: none while an in-place, popup or extended
     * editor is open. A typed key reaches the in-place editor's activation first, so the popup
     * editor opens on it only where the in-place one cannot.
     */
    public IEditableDataModelViewer createE4DataModelViewer(Composite parent, int style, IEdgePreferences preferences,
            IExtendedEditorsController extendedEditorsController, IEclipseContext context) {
        // A one-element array lets the supervisor reach the viewer, which is built after it and
        // takes it as a constructor argument.
        DataModelViewer[] viewer = new DataModelViewer[1];
        // While the constructor runs, viewer[0] is still null, so activation is allowed then.
        IEditorActivationSupervisor supervisor = () -> viewer[0] == null
                || !(viewer[0].isCellEditorActive() || viewer[0].isCellPopupEditorActive() || viewer[0].isExtendedEditorActive());
        viewer[0] = new DataModelViewer(gridComposite(parent), style, preferences, supervisor, context);
        // Extended editors can only be set once the viewer exists.
        viewer[0].setExtendedEditors(extendedEditorsController.getRegisteredEditors());
        return viewer[0];
    }

    /**
     * A read-only lookup table showing nulls as nullValue.
     */
    public IForeignKeyLookupTable createForeignKeyLookupTable(Composite parent, int style, String nullValue,
            IEdgePreferences preferences, IEclipseContext context) {
        DataModelViewer viewer = new DataModelViewer(gridComposite(parent), style, preferences, IEditorActivationSupervisor.EMPTY_IMPLEMENTATION, context);
        // Replaces the viewer's label provider so nulls read as nullValue; tooltips follow the
        // preference.
        viewer.setLabelProviderFactory(new DataModelLabelProviderFactory(nullValue, preferences.isShowResulViewerTooltips()));
        return new ForeignKeyLookupTable(viewer);
    }

    /**
     * The grid's own composite, filling the parent: two columns, the viewer's selection bar
     * (GridVerticalSelectionBar) at the left of the grid.
     */
    private static Composite gridComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);
        // Zero spacing keeps the selection bar flush against the grid.
        GridLayoutFactory.fillDefaults().numColumns(2).spacing(0, 0).applyTo(composite);
        return composite;
    }
}
