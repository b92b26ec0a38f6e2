/*
 * Fetches one row of statistics for the current object and shows each column as a labelled value
 * in a properties viewer. The load job runs the subclass's command through the connector's
 * executor pool and fills a shared PropertiesViewerInput. The UI-thread callbacks refresh the
 * viewer from that input, first in its loading state and then with the results. A change event
 * from the object, or an explicit refresh, schedules the load job again.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.core.IConnector;
import com.raldaro.toad.execution.dataset.DatasetColumn;
import com.raldaro.toad.execution.dataset.IDataset;
import com.raldaro.toad.execution.executor.ExecutorOperationPriority;
import com.raldaro.toad.execution.sql.Executable;
import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IModel;
import com.raldaro.toad.model.events.IObjectListener;
import com.raldaro.toad.ui.detailbrowser.IRefreshablePart;
import com.raldaro.toad.ui.viewer.PropertiesViewer;
import com.raldaro.toad.ui.viewer.PropertiesViewerInput;
import com.raldaro.toad.util.functions.Action;
import com.raldaro.toad.util.string.Str;

import java.util.List;

import lombok.SneakyThrows;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.workbench.modeling.ESelectionService;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Template class for stats parts. Loads statistics from an object and displays
 * it in a properties viewer.
 */
public abstract class AbstractStatsPart extends AbstractSubpart implements IRefreshablePart {
    /**
     * Single model written by loadData on the job thread and read by the viewer on each refresh;
     * it is set as the viewer's input once, in createContent.
     */
    private final PropertiesViewerInput data = new PropertiesViewerInput();

    protected PropertiesViewer propertiesViewer;

    @Override
    protected void _loadData(final IProgressMonitor monitor) {
        getDbo().ifPresent(this::loadData);
    }

    @Override
    protected void _showLoadingData() {
        data.setLoading();
        propertiesViewer.refresh();
    }

    @Override
    protected void initPartContext(final IEclipseContext partContext) {
        super.initPartContext(partContext);
        partContext.set(IRefreshablePart.class, this);
    }

    @Override
    protected void _showData(final ISelection selection) {
        propertiesViewer.refresh();
    }

    @Override
    protected void attachDboListener(final IDbo dbo) {
        // Any change event from the object triggers a reload. Removal is queued in disposeActions,
        // so preDestroy detaches the listener.
        final IObjectListener<? extends IModel> listener = (event) -> loadJob.reload();
        dbo.addListener(listener);
        disposeActions.add(() -> dbo.removeListener(listener));
    }

    @Override
    protected void createContent(final Composite composite, final ESelectionService selectionService) {
        propertiesViewer = new PropertiesViewer(composite, SWT.FULL_SELECTION);
        GridDataFactory.fillDefaults().grab(true, true).applyTo(propertiesViewer.getControl());
        propertiesViewer.setInput(data);
    }

    @Override
    public void doRefresh() {
        loadJob.reload();
    }

    /**
     * Subclasses supply the statement whose first result row becomes the displayed statistics.
     */
    protected abstract Executable getCommand(final IDbo dbo);

    /**
     * SneakyThrows lets checked exceptions from fetch or close propagate out of the job
     * undeclared. The data is cleared first, so a failed or empty fetch leaves no stale rows.
     */
    @SneakyThrows
    private void loadData(final IDbo dbo) {
        data.clear();
        final IConnector connector = dbo.getConnector();
        try (IDataset dataset = connector.getExecutorPool().fetch(getCommand(dbo),
                ExecutorOperationPriority.UI_OPERATION);) {
            // Only the first row is used; a query that returns no rows leaves the list empty.
            if (dataset.next()) {
                final List<DatasetColumn> columns = dataset.getColumns();
                for (int i = 0, c = columns.size(); i < c; ++i) {
                    final DatasetColumn column = columns.get(i);
                    // Underscores become spaces before Str.initcap is applied; for example, a
                    // column named NUM_ROWS becomes NUM ROWS before capitalisation.
                    final String parameter = Str.initcap(column.name.replace('_', ' '), true);
                    final String value = dataset.toString(dataset.getCurrentRowIndex(), i);
                    data.add(parameter, value);
                }
            }
        }
    }

    @Override
    public IStructuredSelection getSelection() {
        return propertiesViewer.getStructuredSelection();
    }

}
