/*
 * Collapses every item of a plain tree viewer or a Nebula grid tree viewer, then selects and
 * reveals the first top-level item. Column packing is optional for the tree and always happens for
 * the grid.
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
 * Collapse all tree viewer items.
 * </p>
 */
public abstract class AbstractCollapseAllHandler {
   /**
    * A null viewer or a disposed tree is ignored.
    */
   protected void collapse(final TreeViewer treeViewer, final boolean pack) {
      if (treeViewer != null && !treeViewer.getTree().isDisposed()) {
         final Tree tree = treeViewer.getTree();

         // Redraw is paused during the collapse and re-enabled in finally, so the tree repaints
         // even if collapsing throws.
         tree.setRedraw(false);

         try {
            treeViewer.collapseAll();

            // With no items, nothing is selected or packed.
            if (tree.getItemCount() > 0) {
               tree.setSelection(tree.getItem(0));
               tree.showSelection();

               if (pack) {
                  Stream.of(tree.getColumns()).forEach(TreeColumn::pack);
               }
            }
         } finally {
            tree.setRedraw(true);
         }
      }
   }

   /**
    * Works like the tree variant, except the grid's columns are packed unconditionally.
    */
   protected void collapse(final GridTreeViewer gridTreeViewer) {
      if (gridTreeViewer != null && !gridTreeViewer.getGrid().isDisposed()) {
         final Grid tree = gridTreeViewer.getGrid();

         tree.setRedraw(false);

         try {
            gridTreeViewer.collapseAll();

            if (tree.getItemCount() > 0) {
               tree.setSelection(0);
               tree.showSelection();

               Stream.of(tree.getColumns()).forEach(GridColumn::pack);
            }
         } finally {
            tree.setRedraw(true);
         }
      }
   }
}
