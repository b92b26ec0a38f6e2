/*
 * Builds the snapshots tree grid: a tree column of names plus creation date and user columns, fed
 * from SnapshotPersistable's connection map through the content and label providers and sorted by
 * name at each level. Construction sets the service field before building, because create passes
 * it to the label provider. refresh is skipped once the grid is disposed.
 */
package com.raldaro.toad.compare.ui.view;

import com.raldaro.toad.services.IConnectionService;
import com.raldaro.toad.ui.nebula.FlatRenderedGridTreeViewer;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class SnapshotsGridViewer extends FlatRenderedGridTreeViewer {

    private final IConnectionService connectionService;

    public SnapshotsGridViewer(Composite parent, IConnectionService connectionService) {
        // Multi-select full-row selection with a border and both scroll bars.
        super(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        this.connectionService = connectionService;
        // Called after the field assignment so the label provider receives a non-null connection
        // service.
        create();
    }

    private void create() {
        Grid grid = this.getGrid();
        grid.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        createColumns(grid);
        grid.setLinesVisible(true);
        grid.setHeaderVisible(true);
        grid.setTreeLinesVisible(false);
        setContentProvider(new SnapshotsViewContentProvider());
        setLabelProvider(new SnapshotTreeLabelProvider(connectionService));
        // Input is the read-only view of the connection map, so refresh shows later changes made
        // through that same map.
        setInput(SnapshotPersistable.getInstance().getSnapshotConnectors());
        setComparator(new SnapshotsTreeViewerComparator());
    }

    private void createColumns(Grid table) {
        // Only this first column is the tree column carrying expand controls.
        createColumn(SWT.LEFT, "Snapshots:", 5, true);
        createColumn(SWT.LEFT, "Date of Creation", 3, false);
        createColumn(SWT.LEFT, "User", 3, false);
    }

    /**
     * Packs to the header text width, keeps that as the minimum and scales it: a header packed to
     * 80 pixels with coefficient 5 starts at 400 pixels and cannot shrink below 80.
     */
    private GridColumn createColumn(int style, String text, int widthCoefficient, boolean tree) {
        GridColumn column = createColumn(style, tree).getColumn();
        column.setMoveable(true);
        column.setText(text);
        column.pack();
        column.setMinimumWidth(column.getWidth());
        column.setWidth(column.getWidth() * widthCoefficient);
        return column;
    }

    /**
     * Pairs of the same snapshot type are ordered by comparing their names through
     * ViewerComparator; mixed pairs fall back to the default comparison of the elements
     * themselves.
     */
    class SnapshotsTreeViewerComparator extends ViewerComparator {
        @Override
        public int compare(Viewer viewer, Object o1, Object o2) {
            if (o1 instanceof SnapshotPersistabeConnection && o2 instanceof SnapshotPersistabeConnection) {
                return super.compare(viewer, ((SnapshotPersistabeConnection) o1).getName(),
                        ((SnapshotPersistabeConnection) o2).getName());
            } else if ((o1 instanceof SnapshotPersistabeContainer && o2 instanceof SnapshotPersistabeContainer)) {
                return super.compare(viewer, ((SnapshotPersistabeContainer) o1).getName(),
                        ((SnapshotPersistabeContainer) o2).getName());
            }
            if ((o1 instanceof SnapshotPersistableData && o2 instanceof SnapshotPersistableData)) {
                return super.compare(viewer, ((SnapshotPersistableData) o1).getName(),
                        ((SnapshotPersistableData) o2).getName());
            }
            return super.compare(viewer, o1, o2);
        }
    }

    @Override
    public void refresh() {
        // Guards refreshes that arrive after the grid was disposed, for example from a listener
        // notification after the view closed.
        if (this.getGrid().isDisposed()) {
            return;
        }
        super.refresh();
    }
}
