/*
 * Draws a 16×16 filter icon in a grid column header and opens a header filter dialog on click, but
 * only when exactly one statement result is selected in the result controller found in the Eclipse
 * context. The icon shows while hovered, or when the selected result's filter provider, stored
 * under the metadata key "FILTER_PROVIDER", lists this column by name among its filtered columns.
 * A click opens GridHeaderFilterDialog for that single result and then notifies the controller.
 */
package com.raldaro.toad.ui.nebula;

import com.google.common.collect.Iterables;
import com.raldaro.toad.ui.execution.result.api.IResultController;
import com.raldaro.toad.ui.execution.result.api.IStatementResult;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IDataModelViewerColumn;
import com.raldaro.toad.ui.execution.result.multipledatamodel.IEditableDataModelViewer;
import com.raldaro.toad.ui.execution.result.multipledatamodel.filter.FilterProvider;
import com.raldaro.toad.ui.images.ImageAdapter;
import com.raldaro.toad.ui.util.colors.CommonColorRegistry;

import java.util.List;
import java.util.Optional;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.nebula.widgets.grid.AbstractRenderer;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class FilterHeaderRenderer extends AbstractRenderer implements IHeaderRenderer {

    private final GridColumn gridColumn;
    private final IEditableDataModelViewer viewer;
    private final IDataModelViewerColumn column;
    private final IEclipseContext context;

    public FilterHeaderRenderer(IEditableDataModelViewer dataModelViewer, GridColumn gridColumn,
            IDataModelViewerColumn column, IEclipseContext context) {
        // Sets the initial bounds size, which computeSize later reports back.
        setSize(16, 16);
        this.gridColumn = gridColumn;
        this.viewer = dataModelViewer;
        this.column = column;
        this.context = context;
    }

    @Override
    public void paint(GC gc, Object value) {
        gc.setForeground(CommonColorRegistry.getColor(65, 65, 65));
        // isSingleResult must be checked before isSelected, because isSelected reaches
        // getStatementResult, which throws unless exactly one result is selected.
        if (isSingleResult() && (isHover() || isSelected())) {
            gc.drawImage(ImageAdapter.FILTER.getImage(), getBounds().x, getBounds().y);
        }
    }

    @Override
    public boolean isSelected() {
        IStatementResult selectedStatementsResult = getStatementResult();
        // A result without a filter provider yields an empty Optional, so isSelected returns
        // false.
        Optional<FilterProvider> filter = Optional.ofNullable((FilterProvider) selectedStatementsResult
                .getMetadata("FILTER_PROVIDER"));
        return filter.map(f -> f.getFilteredColumns().stream().anyMatch(c -> c.columnName.equals(column.getName())))
                .orElse(false);

    }

    private IStatementResult getStatementResult() {
        List<IStatementResult> selectedStatementsResult =
                context.get(IResultController.class).getSelectedResults();
        // Guava's getOnlyElement throws for an empty list and for a list of two or more, so
        // callers guard with isSingleResult.
        return Iterables.getOnlyElement(selectedStatementsResult);
    }

    public boolean isSingleResult() {
        List<IStatementResult> selectedStatementsResult =
                context.get(IResultController.class).getSelectedResults();
        // With zero or two selected results this returns false, so the icon stays hidden and
        // clicks are ignored.
        if (selectedStatementsResult.size() == 1) {
            return true;
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Point computeSize(GC gc, int wHint, int hHint, Object value) {
        // Reports the current bounds, which start as 16×16 from the constructor, so the hints are
        // ignored.
        return new Point(getBounds().width, getBounds().height);
    }

    @Override
    public void clicked() {
        if (!isSingleResult()) {
            return;
        }
        Shell shell = Display.getDefault().getActiveShell();
        new GridHeaderFilterDialog(shell, gridColumn, viewer, context, column, getStatementResult()).open();
        // Runs after open() returns, so the controller is notified only once the dialog has been
        // opened.
        context.get(IResultController.class).openedFilteringDialog();
    }

}
