/*
 * A TreeViewer whose two refresh overloads also redraw the whole tree control after the normal
 * refresh, so more than just the refreshed items is repainted. The constructors only pass their
 * arguments on.
 */
package com.raldaro.toad.ui.util.viewer;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class TTreeViewer extends TreeViewer {
   public TTreeViewer(Composite parent) {
      super(parent);
   }

   public TTreeViewer(Composite parent, int style) {
      super(parent, style);
   }

   public TTreeViewer(Tree tree) {
      super(tree);
   }

   @Override
   public void refresh(Object element) {
      super.refresh(element);
      getTree().redraw();
   }

   @Override
   public void refresh(Object element, boolean updateLabels) {
      // The redraw follows the refresh, so the repaint shows the new labels.
      super.refresh(element, updateLabels);
      getTree().redraw();
   }
}
