/*
 * Lets a lambda act as an SWT selection listener. The lambda can either ignore the event or
 * receive it.
 */
package com.raldaro.toad.ui.util;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class FunctionalSelectionAdapter extends SelectionAdapter {

    private IParametrizedFunctionalSelectionAdaptee parametrizedAdaptee;
    private IFunctionalSelectionAdaptee adaptee;

    public FunctionalSelectionAdapter(IParametrizedFunctionalSelectionAdaptee parametrizedAdaptee) {
        this.parametrizedAdaptee = parametrizedAdaptee;
    }

    public FunctionalSelectionAdapter(IFunctionalSelectionAdaptee adaptee) {
        this.adaptee = adaptee;
    }

    public void widgetSelected(SelectionEvent e) {
        // Each constructor sets one field. A non-null no-argument adaptee is used; otherwise the
        // event goes to the parametrized one, so a null constructor argument makes selection throw
        // NullPointerException.
        if (this.adaptee != null) {
            this.adaptee.widgetSelected();
        } else {
            this.parametrizedAdaptee.widgetSelected(e);
        }
    }
}
