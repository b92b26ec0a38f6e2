/*
 * Paints the narrow strip between the two panes of the merge viewer. It takes its size and fill
 * color from the viewer's center control rather than from its own bounds.
 */
package com.raldaro.toad.compare.ui.editor.e4.mergeviewers;

import com.raldaro.toad.ui.widgets.BufferedCanvas;

import org.eclipse.jface.util.Util;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public final class ChangeScriptCenterCanvas
      extends BufferedCanvas
{
   private final AbstractCompareMergeViewer mergeViewer;

   public ChangeScriptCenterCanvas(Composite parent, AbstractCompareMergeViewer mergeViewer)
   {
      super(parent, SWT.NO_BACKGROUND);
      this.mergeViewer = mergeViewer;
   }

   @Override
   public void doPaint(GC g)
   {
      Point size = this.mergeViewer.getCenterControl().getSize();
      int w = size.x;
      g.setBackground(this.mergeViewer.getCenterControl().getBackground());
      // Fills columns 1 to w-2 only; with w = 10 that is x = 1..8, which leaves x = 0 and x = 9
      // for the edge lines.
      g.fillRectangle(1, 0, w - 2, size.y);
      // Off Motif, both edges get the system shadow color as one-pixel separators; on Motif they
      // stay unpainted.
      if (!Util.isMotif())
      {
         g.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
         g.fillRectangle(0, 0, 1, size.y);
         g.fillRectangle(w - 1, 0, 1, size.y);
      }
   }
}
