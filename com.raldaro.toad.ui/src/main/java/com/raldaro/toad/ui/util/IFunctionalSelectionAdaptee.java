/*
 * No-argument lambda target run by FunctionalSelectionAdapter on widget selection.
 */
package com.raldaro.toad.ui.util;

@FunctionalInterface
public interface IFunctionalSelectionAdaptee {

    public void widgetSelected();
}
