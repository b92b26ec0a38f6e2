package com.raldaro.toad.ui.popupeditors.api;

import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;

import org.eclipse.jface.viewers.ViewerCell;

public abstract class PopupEditingSupport {

   /**
    * Fixed at construction; every cell edited through this support belongs to this viewer.
    */
   private final IPopupSupportViewer viewer;

   public PopupEditingSupport(final IPopupSupportViewer viewer) {
      this.viewer = viewer;
   }

   /**
    * Returns a cell editor that can be used to edit the given element.
    *
    * @param element the model element
    * @return a cell editor, or <code>null</code> if element cannot be edited
    */
   protected abstract IPopupEditor getCellEditor(final Object element);

   /**
    * Determines whether the given element can be edited by this editing support.
    *
    * @param element the model element
    * @return <code>true</code> if the element can be edited, and
    *         <code>false</code> otherwise
    */
   public abstract boolean canEdit(Object element);

   /**
    * Returns a value for the given object. This value is passed to the editor control when
    * editing starts using its <code>setValue</code> method.
    *
    * @param element the model element
    * @return the value to set in the cell editor
    */
   protected abstract Object getStringValue(Object element);

   /**
    * Sets the value of the given element.
    *
    * @param element the model element
    * @param value the value
    */
   protected abstract void setValue(Object element, Object value);

   /**
    * Return the viewer
    *
    * @return Viewer
    */
   public IPopupSupportViewer getViewer() {
      return viewer;
   }

   /**
    * Returns the extended editor for the element, alongside or instead of the popup editor.
    */
   public abstract IExtendedEditor getExtendedEditor(Object element);

   /**
    * Initializes the given cell editor with a value for the specified cell's element. This is the value ->
    * object case.
    * <p>
    * The default implementation of this method asks the editing support object for the element's
    * properties using <code>getStringValue</code>, and then calls the cell editor's
    * <code>setValue</code> method.
    * </p>
    * 
    * @param popupEditor the cell editor
    * @param cell the cell holding the model element
    */
   protected void initializeCellEditorValue(final IPopupEditor popupEditor, final ViewerCell cell) {
      // getStringValue may return any object, not only a String, hence the conversion below.
      final Object value = getStringValue(cell.getElement());
      // Null stays null so the editor can tell an absent value from text; any other object is
      // shown by its toString, so a number 5 becomes "5".
      popupEditor.setValue(value == null ? null : value.toString());
   }

   /**
    * Saves the value from the given cell editor in the given cell's model element. This is the
    * object -> value case.
    * <p>
    * The default implementation of this method asks the cell editor for its editor value using
    * <code>getValue</code>, and then sets this as property value with the <code>setValue</code>
    * method.
    * </p>
    * 
    * @param cellEditor the cell editor
    * @param cell the cell holding the model element
    * @see #initializeCellEditorValue(IPopupEditor, ViewerCell)
    */
   protected void saveCellEditorValue(final IPopupEditor cellEditor, final ViewerCell cell) {
      // The editor value goes to setValue unchanged, without validation here; subclasses decide
      // how to convert or reject it, and may check isValueValid on the editor before saving.
      final Object value = cellEditor.getValue();
      setValue(cell.getElement(), value);
   }
}
