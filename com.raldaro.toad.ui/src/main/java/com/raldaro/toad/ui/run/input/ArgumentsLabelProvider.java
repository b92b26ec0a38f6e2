/*
 * Supplies text, icon and colors for one column of the argument table, chosen by the column index
 * given at construction and compared against the ExecutableArgumentsViewer index constants. Input
 * and Output cells of arguments that do not take that direction get a grey background.
 * Non-editable arguments get dark grey text outside the Input column, and only the Name column
 * shows an icon.
 */
package com.raldaro.toad.ui.run.input;

import com.raldaro.toad.ui.images.IconFactory;
import com.raldaro.toad.ui.run.IExecutableArgument;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ArgumentsLabelProvider
        extends ColumnLabelProvider
{
    /**
     * Column index this provider serves, matched against the ARG_ constants of
     * ExecutableArgumentsViewer.
     */
    private final int order;

    public ArgumentsLabelProvider(int order)
    {
        this.order = order;
    }

    @Override
    public Color getBackground(Object element)
    {
        if (element instanceof IExecutableArgument) {
            IExecutableArgument arg = (IExecutableArgument) element;
            if ((order == ExecutableArgumentsViewer.ARG_INPUT_INDEX && !arg.isIn()) || (order == ExecutableArgumentsViewer.ARG_OUTPUT_INDEX && !arg.isOut())) {
                return Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
            }
        }
        return super.getBackground(element);
    }

    @Override
    public Color getForeground(Object element)
    {
        // Editable arguments, non-argument elements and every Input cell keep the default color,
        // so only non-editable arguments in the other columns turn dark grey.
        if (order == ExecutableArgumentsViewer.ARG_INPUT_INDEX
                || !(element instanceof IExecutableArgument)
                || ((IExecutableArgument) element).isEditable()) {
            return super.getForeground(element);
        } else {
            return Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);
        }
    }

    @Override
    public Image getImage(Object element)
    {
        if (element instanceof IExecutableArgument && order == ExecutableArgumentsViewer.ARG_NAME_INDEX) {
            return IconFactory.get((IExecutableArgument) element);
        }
        return super.getImage(element);
    }

    @Override
    public String getText(Object element)
    {
        if (element instanceof IExecutableArgument) {
            IExecutableArgument arg = (IExecutableArgument) element;
            switch (order) {
                case ExecutableArgumentsViewer.ARG_NAME_INDEX:
                    return arg.getName();
                case ExecutableArgumentsViewer.ARG_TYPE_INDEX:
                    return arg.getDbDataType().getName();
                case ExecutableArgumentsViewer.ARG_INPUT_INDEX:
                    // Line breaks are flattened so that a multi-line value stays on one row, for
                    // example a two-line value shows as both lines joined by a space. An argument
                    // that is not an input shows an empty cell.
                    return arg.isIn() ? (arg.getInputString().replaceAll("\r?\n", " ")) : "";
                case ExecutableArgumentsViewer.ARG_OUTPUT_INDEX:
                    return arg.isOut() ? (arg.getOutputString().replaceAll("\r?\n", " ")) : "";
                default:
                    // empty string
            }
        }
        return "";
    }

}
