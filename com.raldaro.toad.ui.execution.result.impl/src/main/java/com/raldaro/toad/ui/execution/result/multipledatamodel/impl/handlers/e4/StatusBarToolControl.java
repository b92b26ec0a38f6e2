/*
 * Builds a status bar label for the result view and updates it through setText. The label's
 * minimum width is measured so that the longest expected records message fits.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.impl.handlers.e4;

import javax.annotation.PostConstruct;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

public class StatusBarToolControl {

   private Label statusLabel;

   @PostConstruct
   public void createGui(Composite parent) {
      Composite container = new Composite(parent, SWT.NONE);
      container.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
      GridLayoutFactory.fillDefaults().numColumns(1).extendedMargins(5, 5, 0, 0).spacing(0, 0).applyTo(container);

      statusLabel = new Label(container, SWT.NONE);
      // Must follow the label's creation, because the width is measured with a GC on the label and
      // its font.
      GridDataFactory.fillDefaults().align(SWT.FILL, SWT.CENTER).minSize(calculateMaximumWidth(), -1).grab(true, true).applyTo(statusLabel);
      statusLabel.setBackground(container.getBackground());
   }

   /**
    * Fills both placeholders with Integer.MAX_VALUE, ten digits each, the widest values an int
    * count can print, and returns the rendered width in pixels.
    */
   private int calculateMaximumWidth() {
      GC gc = new GC(statusLabel);
      try {
         return gc.textExtent(NLS.bind("Records: {0} ({1} statements are not fully fetched)", new Object[] { Integer.MAX_VALUE, Integer.MAX_VALUE })).x;
      } finally {
         // A GC holds native resources, so it is disposed even if measuring throws.
         gc.dispose();
      }
   }

   public void setText(String text) {
      statusLabel.setText(text);
   }
}
