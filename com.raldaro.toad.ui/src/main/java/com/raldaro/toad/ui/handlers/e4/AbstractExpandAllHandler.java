/*
 * Expands every item of a Nebula grid tree viewer or a plain tree viewer. It keeps any existing
 * selection, or selects the first item when nothing is selected. It then scrolls to the selection
 * and packs the columns.
 */
package com.raldaro.toad.ui.handlers.e4;

import java.util.stream.Stream;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.nebula.jface.gridviewer.GridTreeViewer;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.nebula.widgets.grid.GridColumn;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;

/**
 * <p>
 * Expand all tree viewer items.
 * </p>
 */
public abstract class AbstractExpandAllHandler {
   /**
    * A null viewer or a disposed grid is ignored; the columns of the grid are always packed.
    */
   protected void expand(final GridTreeViewer treeViewer) {
      if (treeViewer != null && !treeViewer.getGrid().isDisposed()) {
         Grid grid = treeViewer.getGrid();
         if (!grid.isDisposed()) {
            // Redraw is paused during the expansion and re-enabled in finally, even if expandAll
            // throws.
            grid.setRedraw(false);

            try {
               treeViewer.expandAll();

               if (grid.getSelectionCount() == 0 && grid.getItemCount() > 0) {
                  grid.setSelection(0);
               }

               grid.showSelection();

               Stream.of(grid.getColumns()).forEach(GridColumn::pack);
            } finally {
               grid.setRedraw(true);
            }
         }
      }
   }

   /**
    * Packs the columns only when pack is true; otherwise it works like the grid variant.
    */
   protected void expand(final TreeViewer treeViewer, final boolean pack) {
      if (treeViewer != null && !treeViewer.getTree().isDisposed()) {
         Tree grid = treeViewer.getTree();
         if (!grid.isDisposed()) {
            grid.setRedraw(false);

            try {
               treeViewer.expandAll();

               if (grid.getSelectionCount() == 0 && grid.getItemCount() > 0) {
                  grid.setSelection(grid.getItem(0));
               }

               grid.showSelection();

               if (pack) {
                  Stream.of(grid.getColumns()).forEach(TreeColumn::pack);
               }
            } finally {
               grid.setRedraw(true);
            }
         }
      }
   }
}
