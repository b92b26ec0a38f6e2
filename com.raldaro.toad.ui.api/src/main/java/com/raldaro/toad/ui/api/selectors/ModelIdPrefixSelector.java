package com.raldaro.toad.ui.api.selectors;

import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.workbench.Selector;

/**
 * Selector where you can match elements which starts with given prefix. 
 *
 */
public class ModelIdPrefixSelector implements Selector {

  private final String prefix;

  public ModelIdPrefixSelector(final String prefix) {
    this.prefix = prefix;
  }

  @Override
  public boolean select(MApplicationElement element) {
	  // Throws when an element has a null id; an empty prefix matches every element with an id.
	  return element.getElementId().startsWith(prefix);
  }

}
