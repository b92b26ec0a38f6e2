package com.raldaro.toad.ui.api.selectors;

import org.eclipse.e4.ui.model.application.MApplicationElement;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.workbench.Selector;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

/**
 * 
 * Selects all elements which are let's say children of parent element. Uses EModelSerivce for searching
 * element in hierarchy among parentElement.  
 *
 */
public class ModelChildrenSelector implements Selector {

  private final EModelService modelService;
  private final MUIElement parentElement;

  /**
   * Matches elements that modelService finds under parentElement by their element id.
   */
  public ModelChildrenSelector(final MUIElement parentElement, final EModelService modelService) {
    this.parentElement = parentElement;
    this.modelService = modelService;
  }

  @Override
  public boolean select(MApplicationElement element) {
    // The found element must be the same instance, so an element with the same id elsewhere in the
    // model is not selected.
    MUIElement found = modelService.find(element.getElementId(), parentElement);
    return element.equals(found);
  }
}
