/*
 * Adds optional keyboard activation of popup editors to a column viewer. When enabled, a key
 * listener on the viewer's control turns each key press into an activation event for the cell that
 * has focus and hands it to the popup-support viewer. The viewer passed in must also be a
 * ColumnViewer, because it is cast both for the superclass and for the focus-cell lookup.
 */
package com.raldaro.toad.ui.popupeditors.api;

import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;

public class DataModelViewerPopupEditorActivationStrategy extends DataModelViewerEditorActivationStrategy {

   private final IPopupSupportViewer viewer;
   /**
    * Null while keyboard activation is off. Keeping the installed instance lets disabling remove
    * exactly that listener.
    */
   private KeyListener keyboardActivationListener;

   public DataModelViewerPopupEditorActivationStrategy(final IPopupSupportViewer viewer) {
      super((ColumnViewer) viewer);
      this.viewer = viewer;
   }

   public void setEnableEditorActivationWithKeyboard(final boolean enable) {

      if (enable) {
         // The null check keeps repeated enable calls from adding a second listener.
         if (keyboardActivationListener == null) {
            keyboardActivationListener = new KeyAdapter() {

               @Override
               public void keyPressed(final KeyEvent e) {
                  final ViewerCell cell = getCurrentFocusCell();

                  // Without a focus cell there is no cell to edit, so the key press is dropped.
                  if (cell != null) {
                     viewer.triggerPopupEditorActivationEvent(new ColumnViewerEditorActivationEvent(cell, e));
                  }
               }
            };

            viewer.getControl().addKeyListener(keyboardActivationListener);
         }
      } else {
         if (keyboardActivationListener != null) {
            viewer.getControl().removeKeyListener(keyboardActivationListener);
            // Cleared so that a later enable installs a fresh listener.
            keyboardActivationListener = null;
         }
      }
   }

   private ViewerCell getCurrentFocusCell() {
      final ColumnViewerEditor columnViewerEditor = ((ColumnViewer) viewer).getColumnViewerEditor();
      final ViewerCell focusCell = columnViewerEditor.getFocusCell();

      return focusCell;
   }
}
