/*
 * Combines the life cycle of a cell editor (create, activate, deactivate, listeners, value) with
 * that of a popup window (open, close, pack). This lets a viewer drive the editor from its own
 * column-editing events.
 */
package com.raldaro.toad.ui.popupeditors.api;

import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.swt.events.TraverseListener;

public interface IPopupEditor {

   /**
    * Entry point for an IPopupVisitor, whose visit method takes an IPopupEditor.
    */
   public void accept(IPopupVisitor visitor);

   public int open();

   /**
    * Sets the value of this cell editor to the given value.
    *
    * @param value the new value of this cell editor
    */
   public void setValue(String value);

   public void removeListener(ICellEditorListener cellEditorListener);

   public void addListener(ICellEditorListener cellEditorListener);

   public void activate(ColumnViewerEditorActivationEvent activationEvent);

   public boolean isValueValid();

   /**
    * Validity can be set from outside as well as queried, so it is stored editor state rather than
    * only a computed check.
    */
   public void setValueValid(boolean valueValid);

   /**
    * Returns Object while setValue takes a String, so callers must not assume the edited value
    * comes back as a String.
    */
   public Object getValue();

   public void addTraverseListener(final TraverseListener listener);

   public void removeTraverseListener(final TraverseListener listener);

   public void deactivate(ColumnViewerEditorDeactivationEvent event);

   public void create();

   public boolean close();

   public void pack(int width, int height);
}
