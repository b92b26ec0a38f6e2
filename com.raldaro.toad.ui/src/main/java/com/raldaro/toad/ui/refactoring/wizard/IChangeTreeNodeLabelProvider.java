/*
 * Supplies the font, icon, name, type and extra text that a change tree node shows.
 */
package com.raldaro.toad.ui.refactoring.wizard;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public interface IChangeTreeNodeLabelProvider {
    Font getFont();
    Image getImage();
    String getDisplayName();
    String getDisplayType();
    String getAdditionalInfo();
}
