/*
 * Lambda target that returns an element's label text for FunctionalLabelProviderAdapter.
 */
package com.raldaro.toad.ui.util;

@FunctionalInterface
public interface IFunctionalLabelProviderAdaptee {

    public String getText(Object element);
}
