/*
 * Viewer-side contract that popup editing relies on. It exposes its SWT control, maps column
 * indexes to PopupEditingSupport, and reports whether a popup editor is active. It also accepts
 * activation events that start popup editing, as the keyboard activation strategy does for the
 * focused cell.
 */
package com.raldaro.toad.ui.popupeditors.api;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public interface IPopupSupportViewer {
   public void addPopupEditorActivationListener(
           ColumnViewerEditorActivationListener editorActivationListener);

   public PopupEditingSupport getPopupEditingSupport(int columnIndex);

   public Control getControl();

   public boolean isCellPopupEditorActive();

   public ViewerRow getViewerRowFromItem(Widget widget);

   public void triggerPopupEditorActivationEvent(ColumnViewerEditorActivationEvent colummnViewerActivationEvent);

   public void editElement(Object element, int columnIndex, boolean setCaretInCell);
}
