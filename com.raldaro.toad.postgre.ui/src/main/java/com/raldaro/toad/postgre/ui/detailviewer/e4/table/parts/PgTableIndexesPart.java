/*
 * Shows a PostgreSQL table's indexes in a detail-browser subpart and fills a properties view with
 * statistics for a chosen index column. _loadData runs the inherited load and then also loads the
 * shown object's columns. initTableViewer adds a context menu and outline selection binding to the
 * inherited viewer setup. loadDataset clears its input and runs the PG_INDEX_STATS query for the
 * column's index. It turns each column of the first result row into a label and value pair.
 */
package com.raldaro.toad.postgre.ui.detailviewer.e4.table.parts;

import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.IIndex;
import com.raldaro.toad.model.IIndexColumn;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.INameable;
import com.raldaro.toad.model.ModelType;
import com.raldaro.toad.model.detail.ISqlQueryableDetail;
import com.raldaro.toad.postgre.core.ql.PgQueryLibrary;
import com.raldaro.toad.postgre.model.IPgQueryable;
import com.raldaro.toad.ui.detailbrowser.e4.parts.AbstractIndexesSubpart;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.util.functions.OptionalInstance;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.databinding.viewers.ViewerProperties;
import org.eclipse.jface.viewers.TableViewer;

public class PgTableIndexesPart extends AbstractIndexesSubpart {

    private static final String POPUP_MENU_ID = "com.raldaro.edge.detailbrowser.pg.table.indexes.popup";

//______________________________________________________________________________

    @Override
    protected void _loadData(IProgressMonitor monitor)
    {
        super._loadData(monitor);

        // Columns are loaded only when the shown object is an IPgQueryable; for any other object,
        // or none, this step does nothing.
        OptionalInstance.ofOptional(getDbo(), IPgQueryable.class).map(IPgQueryable::getColumns).ifPresent(ILoadable::load);
    }

//______________________________________________________________________________

    protected IDboCollection<? extends IIndex> getCollection(ISqlQueryableDetail detail)
    {
        return detail.getCollection(ModelType.INDEX);
    }

//______________________________________________________________________________

    @Override
    protected void initTableViewer(TableViewer viewer)
    {
        super.initTableViewer(viewer);
        // The popup id here is the constant itself, not an overridable getter, so subclasses
        // cannot swap this menu.
        menuService.registerContextMenu(viewer.getControl(), POPUP_MENU_ID);
        getOutlinePage().ifPresent(p -> p.bindSelection(ViewerProperties.singleSelection().observe(viewer), part));
    }

//______________________________________________________________________________

    @SneakyThrows
    protected void loadDataset(IProgressMonitor monitor, IIndexColumn idx, PropertiesViewerInput data)
    {
        // The input is cleared first, so an empty result or an early cancel leaves an empty or
        // partly filled view rather than stale rows from an earlier index. Because of
        // @SneakyThrows, checked exceptions from the fetch or close pass up unchecked.
        data.clear();

        final IIndex index = idx.getParent();
        // Parameters are the parent name of the index, the shown object's name, and the index
        // name, in that order. A missing shown object yields an empty string rather than an
        // exception.
        final Executable sqlCommand = new Executable(PgQueryLibrary.query("PG_INDEX_STATS"),
                                                     new Object[] {index.getParent().getName(), getDbo().map(INameable::getName).orElse(""), index.getName()});

        // try-with-resources closes the dataset on every path, including cancel and exceptions;
        // the fetch runs at UI priority.
        try (IDataset dataset = index.getConnector().getExecutorPool().fetch(sqlCommand, ExecutorOperationPriority.UI_OPERATION)) {
            // Only the first row is read; further rows are ignored.
            if (dataset.next()) {
                List<DatasetColumn> metaData = dataset.getColumns();
                for (int i = 0; i < metaData.size(); i++) {
                    if (monitor.isCanceled()) {
                        break;
                    }

                    DatasetColumn column = metaData.get(i);
                    // Underscores become spaces before Str.initcap adjusts the case, so a column
                    // named idx_scan is passed on as "idx scan".
                    String parameter = Str.initcap(column.name.replace('_', ' '), true);
                    String value = dataset.toString(dataset.getCurrentRowIndex(), i);

                    data.add(parameter, value);
                }
            }
        }
    }
}
