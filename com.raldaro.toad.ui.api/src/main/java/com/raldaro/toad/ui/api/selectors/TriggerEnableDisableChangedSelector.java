/*
 * Selector that accepts a model element only when its element id begins with the fixed trigger
 * prefix below; the comparison is case-sensitive.
 */
package com.raldaro.toad.ui.api.selectors;

import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.workbench.Selector;

public final class TriggerEnableDisableChangedSelector implements Selector {

  private static final String ID_PREFIX = "trigger.change.enabledisable.";

  @Override
  public boolean select(MApplicationElement element) {
    return element.getElementId().startsWith(ID_PREFIX);
  }
}
