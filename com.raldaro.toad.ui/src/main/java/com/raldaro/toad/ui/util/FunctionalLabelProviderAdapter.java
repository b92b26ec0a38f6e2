/*
 * Lets a lambda act as a JFace LabelProvider by forwarding text requests to it.
 */
package com.raldaro.toad.ui.util;

import org.eclipse.jface.viewers.LabelProvider;

public class FunctionalLabelProviderAdapter extends LabelProvider {

    private final IFunctionalLabelProviderAdaptee adaptee;

    public FunctionalLabelProviderAdapter(IFunctionalLabelProviderAdaptee adaptee) {
        this.adaptee = adaptee;
    }

    @Override
    public String getText(Object element) {
        // Only getText is forwarded; images use LabelProvider defaults.
        return this.adaptee.getText(element);
    }
}
