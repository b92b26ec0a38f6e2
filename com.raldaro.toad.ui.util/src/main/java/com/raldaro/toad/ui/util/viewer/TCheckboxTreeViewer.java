/*
 * A CheckboxTreeViewer whose two refresh overloads also redraw the whole tree control after the
 * normal refresh, so more than just the refreshed items is repainted. The constructors only pass
 * their arguments on.
 */
package com.raldaro.toad.ui.util.viewer;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;

public class TCheckboxTreeViewer extends CheckboxTreeViewer {
   public TCheckboxTreeViewer(Composite parent) {
      super(parent);
   }

   public TCheckboxTreeViewer(Composite parent, int style) {
      super(parent, style);
   }

   public TCheckboxTreeViewer(Tree tree) {
      super(tree);
   }

   @Override
   public void refresh(Object element) {
      // The refresh runs first so that the redraw paints the updated items.
      super.refresh(element);
      getTree().redraw();
   }

   @Override
   public void refresh(Object element, boolean updateLabels) {
      super.refresh(element, updateLabels);
      getTree().redraw();
   }
}
