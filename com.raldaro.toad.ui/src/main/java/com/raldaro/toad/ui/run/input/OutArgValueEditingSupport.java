/*
 * Gives the Output value column its click and edit behaviour, though no edit is ever written back,
 * since setValue does nothing. Opening a cell of a result-set output switches to its tab through
 * showCursor and opens no editor. A simple output with a non-null value opens a read-only text
 * editor showing its output string.
 */
package com.raldaro.toad.ui.run.input;

import com.raldaro.toad.ui.run.IExecutableArgument;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;

public class OutArgValueEditingSupport extends EditingSupport
{

    static class OutArgTextCellEditor extends TextCellEditor
    {

        public OutArgTextCellEditor(ExecutableArgumentsViewer argumentsViewer, IExecutableArgument executableArgument)
        {
            super(argumentsViewer.getTable(), SWT.READ_ONLY);
        }
    }

    private final ExecutableArgumentsViewer executableArgumentsViewer;

    public OutArgValueEditingSupport(ColumnViewer viewer, ExecutableArgumentsViewer executableArgumentsViewer)
    {
        super(viewer);
        this.executableArgumentsViewer = executableArgumentsViewer;
    }

    @Override
    protected boolean canEdit(Object element)
    {
        // Every row reports editable, so getCellEditor runs on each activation; that is where the
        // result-set tab switch happens. Rows that need no editor get null.
        return true;
    }

    @Override
    protected CellEditor getCellEditor(Object element)
    {
        if (element instanceof IExecutableArgument && ((IExecutableArgument) element).isOut()) {
            if (((IExecutableArgument) element).isResultSet()) {
                executableArgumentsViewer.showCursor((IExecutableArgument) element);
            }
            else if (((IExecutableArgument) element).isSimple()) {
                if (((IExecutableArgument) element).getOutputValue() != null) {
                    return new OutArgTextCellEditor(executableArgumentsViewer, (IExecutableArgument) element);
                }
            }
        }
        return null;
    }

    @Override
    protected Object getValue(Object element)
    {
        // Only simple outputs have a value to show; everything else gives an empty string.
        if (element instanceof IExecutableArgument && ((IExecutableArgument) element).isSimple()) {
            return ((IExecutableArgument) element).getOutputString();
        }
        else {
            return "";
        }
    }

    @Override
    protected void setValue(Object element, Object value)
    {
    }

}
