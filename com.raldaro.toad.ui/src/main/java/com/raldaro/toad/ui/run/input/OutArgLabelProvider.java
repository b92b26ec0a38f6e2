/*
 * Renders the Output value column. For output arguments that are result sets, the cell reads Show
 * result... underlined as a link. Other outputs show their output string with newlines turned into
 * spaces, and arguments that are not outputs get a grey background and no text.
 */
package com.raldaro.toad.ui.run.input;

import com.raldaro.toad.ui.run.IExecutableArgument;

import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;

public class OutArgLabelProvider extends StyledCellLabelProvider
{

    @Override
    public void update(ViewerCell cell)
    {
        Object element = cell.getElement();
        if (element instanceof IExecutableArgument) {
            IExecutableArgument arg = (IExecutableArgument) element;
            if (((IExecutableArgument) element).isOut()) {
                if (arg.isResultSet()) {
                    StyledString.Styler style = new StyledString.Styler()
                    {

                        @Override
                        public void applyStyles(TextStyle textStyle)
                        {
                            textStyle.underline = true;
                            textStyle.underlineStyle = SWT.UNDERLINE_LINK;
                        }
                    };
                    StyledString styledString = new StyledString("Show result...", style);
                    cell.setText(styledString.toString());
                    // Copying the style ranges from the StyledString makes the underline cover the
                    // whole label; the text alone would carry no styling.
                    cell.setStyleRanges(styledString.getStyleRanges());
                }
                else {
                    cell.setText(arg.getOutputString().replaceAll("\n", " "));
                }
            }
            else {
                cell.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
            }
        }
        // Called last so the base provider works with the text, style ranges and background set
        // above.
        super.update(cell);
    }
}
