package com.raldaro.toad.compare.ui.wizard;

import org.eclipse.swt.widgets.Composite;

/**
 * Interface defines methods and objects needed to build differences selection
 * service.
 */
public interface IObjectDifferenceSelectionWidget {

    /**
     * Get widget composite associated with this widget.
     *
     * @return composite
     */
    Composite getComposite ();

    /**
     * Dispose all the SWT resources used.
     */
    void dispose ();

}
