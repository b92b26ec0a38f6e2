/*
 * Builds the two kinds of editing support for a result grid column from one shared
 * EditingSupportDTO: inline editing through a DataModelCellEditor, and popup editing through an
 * editor made by the DTO's popup editor factory. Both paths ask the DTO for the column's data type
 * convertor and verify listeners, so the inline and popup editors parse and format values through
 * the same kind of convertor. The foreign key collection picks the popup kind: with any keys a
 * foreign key popup is built and the extended editors are dropped, otherwise a plain popup
 * carrying the column's verify listeners is used.
 */
package com.raldaro.toad.ui.execution.result.multipledatamodel.editing.impl;

import com.raldaro.toad.execution.result.editing.api.IDataTypeConvertor;
import com.raldaro.toad.execution.result.modifier.api.IModifierController;
import com.raldaro.toad.execution.result.statementanalysis.api.IEditableResultSetColumn;
import com.raldaro.toad.execution.result.statementanalysis.api.IResultSetColumn;
import com.raldaro.toad.model.IForeignKey;
import com.raldaro.toad.model.ISqlColumn;
import com.raldaro.toad.ui.IColorFontHelper;
import com.raldaro.toad.ui.execution.result.editing.api.EditingSupportDTO;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IInplaceEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupport;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditingSupportFactory;
import com.raldaro.toad.ui.execution.result.editing.api.IPopupEditorFactory;
import com.raldaro.toad.ui.extendededitors.api.IExtendedEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupEditor;
import com.raldaro.toad.ui.popupeditors.api.IPopupSupportViewer;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class ColumnEditingSupportFactory implements IInplaceEditingSupportFactory, IPopupEditingSupportFactory {

    /**
     * Caption handed to every cell editor input built here; DataModelCellEditor shows its popup
     * caption as the tooltip of the small edit button.
     */
    private static final String DEFINE_IN_EDITOR = "Define in Editor";
    private final EditingSupportDTO editingSupportDTO;

    /**
     * The DTO supplies the data model, convertor factory, listener/validator provider and popup
     * editor factory for every support this factory creates.
     */
    public ColumnEditingSupportFactory(EditingSupportDTO editingSupportDTO) {
        this.editingSupportDTO = editingSupportDTO;
    }

    /**
     * One convertor instance serves both the cell editor input, which uses it to turn text into a
     * value, and the returned InplaceEditingSupport, so both sides agree on the column's type.
     */
    @Override
    public IInplaceEditingSupport createInplaceEditingSupport(IPopupSupportViewer popupSupportViewer, Composite parent, int columnIndex, ISqlColumn column, IColorFontHelper colorFontHelper, IModifierController modificationController) {
        final IDataTypeConvertor convertor = editingSupportDTO.getDataTypeConvertorFactory().createConvertor(column);
        final Collection<VerifyListener> listeners = editingSupportDTO.getListenersProvider().getVerifyListeners(column);
        // The validator comes from the same listeners provider as the verify listeners, so typing
        // is filtered by the listeners and then checked by the validator on each modification.
        DataModelCellEditorInput cellEditorInput = new DataModelCellEditorInput(
                columnIndex, column, editingSupportDTO.getDataModel(), popupSupportViewer, DEFINE_IN_EDITOR, colorFontHelper, listeners, editingSupportDTO.getListenersProvider().getValidator(column), convertor);
        CellEditor cellEditor = new DataModelCellEditor(parent, cellEditorInput);
        return new InplaceEditingSupport(convertor, cellEditor, modificationController);
    }

    /**
     * foreignKeys must not be null, since isEmpty is called on it twice; the data type display
     * name from the convertor becomes the popup's type label in both branches.
     */
    @Override
    public IPopupEditingSupport createPopupEditingSupport(Shell parentShell, int columnIndex, ISqlColumn column, IModifierController modificationController, List<IResultSetColumn> columns, List<IEditableResultSetColumn> editableColumns, Collection<IForeignKey> foreignKeys, Set<IExtendedEditor> extendedEditors, IEclipseContext context) {
        final IDataTypeConvertor convertor = editingSupportDTO.getDataTypeConvertorFactory().createConvertor(column);
        final Collection<VerifyListener> listeners = editingSupportDTO.getListenersProvider().getVerifyListeners(column);
        IPopupEditorFactory factory = editingSupportDTO.getPopupEditorFactory();
        IPopupEditor popupEditor;
        // Example: with one foreign key a foreign key popup is built from columns, editableColumns
        // and the keys, and the verify listeners are not passed; with no keys the plain popup
        // receives the listeners instead.
        if (!foreignKeys.isEmpty()) {
            popupEditor = factory.createForeignKeyPopupEditor(parentShell, convertor, convertor.getDataTypeDisplayName(), columns, editableColumns, foreignKeys, context);
        } else {
            popupEditor = factory.createPopupEditor(parentShell, convertor, convertor.getDataTypeDisplayName(), listeners);
        }
        // With foreign keys present the extended editors are replaced by a new empty set, so a
        // foreign key column offers none of them; with no keys the caller's set is passed through
        // as is.
        Set<IExtendedEditor> filteredExtendedEditors = foreignKeys.isEmpty() ? extendedEditors : new HashSet<>();
        return new PopupEditingSupport(convertor, popupEditor, modificationController, filteredExtendedEditors);
    }
}
