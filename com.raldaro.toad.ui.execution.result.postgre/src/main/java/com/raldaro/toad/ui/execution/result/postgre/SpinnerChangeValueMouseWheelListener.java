/*
 * Lets the mouse wheel step a spinner's value up or down by one for each scroll event, depending
 * on the wheel direction.
 */
package com.raldaro.toad.ui.execution.result.postgre;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseWheelListener;
import org.eclipse.swt.widgets.Spinner;

public class SpinnerChangeValueMouseWheelListener implements MouseWheelListener {

    private final Spinner spinner;

    public SpinnerChangeValueMouseWheelListener(final Spinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void mouseScrolled(MouseEvent e) {
        int value = spinner.getSelection();
        // Only the sign of count matters: a count of 3 still adds exactly 1, and zero or a
        // negative count subtracts 1.
        spinner.setSelection(e.count > 0 ? value + 1 : value - 1);
    }
}
