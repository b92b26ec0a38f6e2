/*
 * Lambda target for FunctionalSelectionAdapter that receives the SWT selection event.
 */
package com.raldaro.toad.ui.util;

import org.eclipse.swt.events.SelectionEvent;

@FunctionalInterface
public interface IParametrizedFunctionalSelectionAdaptee {

    public void widgetSelected(SelectionEvent e);
}
