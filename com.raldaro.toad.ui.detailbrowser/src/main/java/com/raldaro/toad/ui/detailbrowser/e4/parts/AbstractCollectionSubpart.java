/*
 * Keeps a list of database objects as the table input for a detail-browser subpart and refills it
 * from the collection returned by getCollection. _loadData copies the collection's models into
 * that list, while _showLoadingData swaps in one placeholder row beforehand. Both change the same
 * list the viewer holds, so a refresh shows the new rows. A listener on the collection and
 * doRefresh both end in loadJob.reload, and a double-click on a table cell is passed to editCell.
 */
package com.raldaro.toad.ui.detailbrowser.e4.parts;

import com.raldaro.toad.model.IDbo;
import com.raldaro.toad.model.IDboCollection;
import com.raldaro.toad.model.ILoadable;
import com.raldaro.toad.model.LoadingCollectionsObject;
import com.raldaro.toad.model.events.ICollectionListener;
import com.raldaro.toad.ui.detailbrowser.ICollectionsSubpart;
import com.raldaro.toad.ui.util.adapters.MouseClickAdapter;
import com.raldaro.toad.ui.viewer.ViewerUtil;

import java.util.Collection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Base class which creates the child and content provider for all collection-based detailbrowser subparts
 */
public abstract class AbstractCollectionSubpart extends AbstractTableViewerSubpart implements ICollectionsSubpart {

    /**
     * Shared with the viewer as its input in initTableViewer, so it is cleared and refilled in
     * place rather than replaced.
     */
    protected final Collection<IDbo> content = new java.util.ArrayList<>();

    protected void _loadData(IProgressMonitor progressMonitor) {
        IDboCollection col = getCollection();
        content.clear();
        content.addAll(col.getModels());
    }

    protected void _showLoadingData() {
        // Redraw stays off while the placeholder is shown and the columns are packed; the finally
        // block turns it back on even if refresh throws.
        viewer.getControl().setRedraw(false);

        try {
            content.clear();
            content.add(new LoadingCollectionsObject());
            viewer.refresh();
            ViewerUtil.packAllColumns(viewer.getTable(), -1);
        } finally {
            viewer.getControl().setRedraw(true);
        }
    }

    protected void attachInputListeners() {
        super.attachInputListeners();

        ICollectionListener collectionListener = event -> loadJob.reload();
        IDboCollection cols = getCollection();
        cols.addListener(collectionListener);
        // The captured collection is the one detached on dispose, even if getCollection later
        // returns another.
        disposeActions.add(() -> cols.removeListener(collectionListener));
    }

    public void doRefresh() {
        getDbo().ifPresent(ILoadable::reloadLazy);
        getCollection().reloadLazy();
        loadJob.reload();
    }

    protected abstract void editCell(ViewerCell cell);

    protected void initTableViewer(TableViewer viewer) {
        super.initTableViewer(viewer);

        viewer.getTable().addMouseListener(new MouseClickAdapter() {
            public void mouseDoubleClicked(org.eclipse.swt.events.MouseEvent e) {
                // getCell returns null when the click falls outside any cell, such as on empty
                // table space below the rows.
                ViewerCell cell = viewer.getCell(new org.eclipse.swt.graphics.Point(e.x, e.y));
                if (cell != null) {
                    editCell(cell);
                }
            }
        });

        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setInput(content);
    }
}
