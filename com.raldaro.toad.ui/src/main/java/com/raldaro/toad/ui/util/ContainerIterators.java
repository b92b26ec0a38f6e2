/*
 * Returns the first direct child Button of a Group whose selection is true, or null if none is
 * selected; nested composites are not searched.
 */
package com.raldaro.toad.ui.util;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;

public class ContainerIterators {

  public static Button getSelectedRadioButton(Group radioGroup) {
    for (Control currentItem : radioGroup.getChildren()) {
      if (currentItem instanceof Button) {
        Button result = (Button) currentItem;
        if (result.getSelection()) {
          return result;
        }
      }
    }
    return null;
  }

}
