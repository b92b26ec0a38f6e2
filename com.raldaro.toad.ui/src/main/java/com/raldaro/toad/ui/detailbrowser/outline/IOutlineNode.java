/*
 * Label and icon contract that outline tree nodes supply to the viewer.
 */
package com.raldaro.toad.ui.detailbrowser.outline;

import org.eclipse.jface.viewers.StyledString;
import org.eclipse.swt.graphics.Image;

public interface IOutlineNode {

    StyledString getText();

    Image getImage();
}
