/*
 * Shows a PostgreSQL table's constraints with delete and update rules, deferrability and index
 * name. The base class creates the first columns and this class appends three headers. The label
 * provider renders PgConstraint rows, and the overridden hooks setDetailViewer and setSourceViewer
 * fill the dataset viewer and the source viewer for a constraint. _loadData also loads the table's
 * columns after the base load, and getPopupMenuId is the hook the foreign-table subclass overrides
 * to use its own menu.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts;

import com.raldaro.toad.model.ConstraintType;
import com.raldaro.toad.model.IConstraint;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.postgre.model.IPgQueryable;
import com.raldaro.toad.postgre.model.PgConstraint;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractConstraintsSubpart;
import com.raldaro.toad.ui.images.DboImageProvider;
import com.raldaro.toad.ui.jobs.LoadScriptRunnable;
import com.raldaro.toad.ui.services.e4.CommandRunner;
import com.raldaro.toad.ui.sourceviewer.api.ITeeSourceViewer;
import com.raldaro.toad.ui.util.images.api.IImageAdapter;
import com.raldaro.toad.ui.viewer.CollectionTableLabelProvider;
import com.raldaro.toad.ui.viewer.DatasetViewer;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.string.Str;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.TableColumn;

public class PgTableConstraintsPart extends AbstractConstraintsSubpart
{
    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.table.constraints.popup";
    
    private static final class LabelProvider extends CollectionTableLabelProvider
    {
        /**
         * DEFERRABLE and INITIALLY_DEFERRED get their own labels; NOT_DEFERRABLE and any other
         * value show "Not deferrable".
         */
        private String deferrable(PgConstraint constraint)
        {
            switch (constraint.getDeferrable())
            {
                case DEFERRABLE:
                    return "Deferrable";
                case INITIALLY_DEFERRED:
                    return "Initially deferred";
                case NOT_DEFERRABLE:
                default:
                    return "Not deferrable";
            }
        }
        
        private String deleteRule(PgConstraint constraint)
        {
            // Only foreign keys carry delete and update rules; every other constraint type shows a
            // blank cell.
            if (ConstraintType.FOREIGN_KEY == constraint.getConstraintType())
            {
                return Str.initcap(constraint.getOnDelete().getDisplayName(), false);
            }
            else
            {
                return "";
            }
        }
        
        @Override
        public Image doGetColumnImage(Object element, int columnIndex)
        {
            // Only column 0 of a PgConstraint gets an icon; all other cells have none.
            return columnIndex == 0
                ? OptionalInstance
                    .of(element, PgConstraint.class)
                    .map(DboImageProvider::get)
                    .map(IImageAdapter::getImage)
                    .orElseGet(() -> null)
                : null;
        }
        
        @Override
        public String doGetColumnText(Object element, int columnIndex)
        {
            return OptionalInstance
                .of(element, PgConstraint.class)
                .map(c -> doGetColumnText(c, columnIndex))
                .orElse("");
        }
        
        private String doGetColumnText(PgConstraint constraint, int columnIndex)
        {
            // Indices 2 to 4 match the three headers added in createColumns after the base class's
            // columns; 0 and 1 render the name and delete rule.
            switch (columnIndex)
            {
                case 0:
                    return constraint.getName();
                case 1:
                    return deleteRule(constraint);
                case 2:
                    return updateRule(constraint);
                case 3:
                    return deferrable(constraint);
                case 4:
                    return constraint.getIndexName();
                default:
                    return "";
            }
        }
        
        private String updateRule(PgConstraint constraint)
        {
            if (ConstraintType.FOREIGN_KEY == constraint.getConstraintType())
            {
                return Str.initcap(constraint.getOnUpdate().getDisplayName(), false);
            }
            else
            {
                return "";
            }
        }
    }
    
    @Inject
    private CommandRunner commandRunner;
    
    @Override
    protected void _loadData(IProgressMonitor monitor)
    {
        super._loadData(monitor);
        // The column collection is loaded after the base load, and only when the current object is
        // IPgQueryable.
        OptionalInstance
            .ofOptional(getDbo(), IPgQueryable.class)
            .map(IPgQueryable::getColumns)
            .ifPresent(ILoadable::load);
    }

    @Override
    protected void createColumns(TableViewer viewer)
    {
        super.createColumns(viewer);
        
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Update rule");
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Deferrable");
        new TableColumn(viewer.getTable(), SWT.LEFT).setText("Index");
    }
    
    @Override
    protected void editCell(ViewerCell cell)
    {
        // Every cell, whatever its column, runs the same edit-object command.
        commandRunner.execute("com.raldaro.toad.command.edit-object");
    }
    
    /**
     * Overridden by the foreign-table subclass; initTableViewer reads it when it registers the
     * context menu.
     */
    protected String getPopupMenuId()
    {
        return POPUP_MENU_ID;
    }
    
    @Override
    protected void initTableViewer(TableViewer viewer)
    {
        super.initTableViewer(viewer);
        viewer.setLabelProvider(new LabelProvider());
        menuService.registerContextMenu(viewer.getControl(), getPopupMenuId());
        getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(viewer), part));
    }

    @Override
    protected void setDetailViewer(DatasetViewer detailViewer, IConstraint constraint)
    {
        // A constraint that is not a PgConstraint leaves the detail viewer's input unchanged.
        OptionalInstance
            .of(constraint, PgConstraint.class)
            .map(PgConstraint::createDataset)
            .ifPresent(detailViewer::setInput);
    }
    
    @Override
    protected void setSourceViewer(ITeeSourceViewer sourceViewer, IConstraint constraint)
    {
        // A constraint without a type gets no script loaded, so the source viewer keeps its
        // current content.
        if (constraint.getConstraintType() != null)
        {
            new LoadScriptRunnable(constraint).loadScript(sourceViewer, null);
        }
    }
}
