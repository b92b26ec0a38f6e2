/*
 * Clears the Ctrl-held state when the grid loses focus, since a later key release then goes to
 * another control and never reaches the key listener. It acts only while the flag is set.
 */
package com.raldaro.toad.ui.execution.result.multiplestatement.foreignkey;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

public class ForeignKeyFocusLostAdapter extends FocusAdapter {

    private ForeignKeyColumnOpenParentSupport foreignKeyColumnOpenParentSupport;

    public ForeignKeyFocusLostAdapter(ForeignKeyColumnOpenParentSupport foreignKeyColumnOpenParentSupport) {
        this.foreignKeyColumnOpenParentSupport = foreignKeyColumnOpenParentSupport;
    }

    @Override
    public void focusLost(FocusEvent e) {

        if (foreignKeyColumnOpenParentSupport.isCtrlKeyHold()) {
            foreignKeyColumnOpenParentSupport.reset();
        }
    }

}
