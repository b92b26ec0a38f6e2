package com.raldaro.toad.ui.api.outline;

import org.eclipse.core.databinding.observable.value.WritableValue;

/**
 * provide content for outline viewer. That tree node can contain object which implements
 * {@link org.eclipse.ui.model.IWorkbenchAdapter} to provide label and icon.
 * 
 *
 */
public interface IOutlineProvider extends IOutlineContentProvider {

  void setFocus();

  /**
   * Returns the page that renders this provider's outline; IOutlinePage.EMPTY is the fallback when
   * none exists.
   */
  IOutlinePage getContentOutlinePage();

  WritableValue<Object> getOutlineSelectionObservable();
}
