/*
 * Key listener for one Text field that selects all its content on Ctrl+A.
 */
package com.raldaro.toad.ui.util.adapters;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;

public class TextSelectAllKeyAdapter extends KeyAdapter {
    private final Text text;

    public TextSelectAllKeyAdapter(final Text text) {
        this.text = text;
    }

    @Override
    public void keyPressed(final KeyEvent e) {
        // stateMask must equal SWT.CTRL exactly, so Ctrl+Shift+A is ignored; doit=false keeps the
        // keystroke from its default handling.
        if (e.stateMask == SWT.CTRL && e.keyCode == 'a') {
            text.selectAll();
            e.doit = false;
        }
    }
}
