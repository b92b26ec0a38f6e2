/*
 * Single-method contract for handing a selection, given as an SWT Point, to an implementer.
 */
package com.raldaro.toad.ui.popupeditors.api;

import org.eclipse.swt.graphics.Point;

@FunctionalInterface
public interface ISelectionSupport {

   public void setSelection(Point selection);

}
