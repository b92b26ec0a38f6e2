/*
 * Contract for an outline page that builds its control inside a parent part, refreshes through
 * updateOutline and releases its widgets in dispose; registering a context menu is optional and
 * does nothing by default.
 */
package com.raldaro.toad.ui.api.outline;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.services.EMenuService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public interface IOutlinePage {

  /**
   * Fallback page: it paints the parent white and shows a single message label, and updates are
   * ignored.
   */
  IOutlinePage EMPTY = new IOutlinePage() {
    private Label lbl;

    public void dispose() {
      // The label exists only after createControl has run, so dispose checks for null first;
      // getControl likewise returns null before then.
      if (lbl != null) {
        lbl.dispose();
      }
    }

    public void createControl(Composite parent, MPart part, ECommandService commandService) {
      parent.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));
      lbl = new Label(parent, SWT.NONE);
      lbl.setText("An outline is not available.");
    }

    public Control getControl() {
      return lbl;
    }

    public void updateOutline() {
    }
  };

  void updateOutline();

  void createControl(Composite parent, MPart part, ECommandService commandService);

  default void registerContextMenu(EMenuService menuService) {
  }

  Control getControl();

  void dispose();
}
