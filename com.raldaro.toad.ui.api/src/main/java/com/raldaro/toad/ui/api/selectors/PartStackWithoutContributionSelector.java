/*
 * Selector that accepts a model element only when its contributor URI is null; any element with a
 * contributor URI is rejected.
 */
package com.raldaro.toad.ui.api.selectors;

import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.workbench.Selector;

public class PartStackWithoutContributionSelector implements Selector {
  @Override
  public boolean select(final MApplicationElement element) {
    if (element.getContributorURI() == null) {
      return true;
    }

    return false;
  }
}
