/*
 * Lets the Input value column of ExecutableArgumentsViewer be edited through an ArgumentCellEditor
 * for editable arguments. The cell starts from the argument's input string, or empty when the
 * value is null. A committed string is written back only for types without a DateTime extension.
 * Afterwards the viewer is refreshed and its listeners are told the state is valid.
 */
package com.raldaro.toad.ui.run.input;

import com.raldaro.toad.model.type.extension.DateTimeDataType;
import com.raldaro.toad.ui.run.ExecutableArgument;
import com.raldaro.toad.ui.run.IExecutableArgument;
import com.raldaro.toad.ui.run.input.editors.ArgumentCellEditor;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;

public class InArgValueEditingSupport extends EditingSupport
{

    private final ExecutableArgumentsViewer argumentsViewer;

    public InArgValueEditingSupport(ColumnViewer columnViewer, ExecutableArgumentsViewer argumentsViewer)
    {
        super(columnViewer);
        this.argumentsViewer = argumentsViewer;
    }

    @Override
    protected boolean canEdit(Object element)
    {
        // Editability comes from the argument itself, the same flag that greys its text in the
        // other columns.
        return (element instanceof IExecutableArgument) ? ((IExecutableArgument) element).isEditable() : false;
    }

    @Override
    protected CellEditor getCellEditor(Object element)
    {
        if (element instanceof IExecutableArgument) {
            ExecutableArgument arg = (ExecutableArgument) element;
            if (arg.isEditable())
                return new ArgumentCellEditor(argumentsViewer, arg);
        }
        return null;
    }

    @Override
    protected Object getValue(Object element)
    {
        if (element instanceof IExecutableArgument) {
            IExecutableArgument arg = (IExecutableArgument) element;
            return (arg.getInputValue() == null) ? "" : arg.getInputString();
        }
        else
            return "";
    }

    @Override
    protected void setValue(Object element, Object value)
    {
        // Date-time values and non-string values are not stored here, but the refresh and the
        // valid notification still happen on every commit.
        if ((element instanceof IExecutableArgument) && (value instanceof String) && isNotDateTime((IExecutableArgument) element))
            ((ExecutableArgument) element).setInputValue((String) value);
        argumentsViewer.refresh();
        argumentsViewer.fireExecutableChanging(true);
    }
    
    private boolean isNotDateTime(IExecutableArgument element)
    {
        return !element.getDbDataType().containsExtension(DateTimeDataType.class);
    }

}
