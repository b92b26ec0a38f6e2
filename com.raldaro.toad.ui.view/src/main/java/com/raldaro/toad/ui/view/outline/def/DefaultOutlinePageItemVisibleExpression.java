/*
 * Visibility expression that is true only while the injected outline page is a DefaultOutlinePage;
 * a missing page arrives as null and gives false.
 */
package com.raldaro.toad.ui.view.outline.def;

import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.pages.DefaultOutlinePage;

import org.eclipse.e4.core.di.annotations.Evaluate;
import org.eclipse.e4.core.di.annotations.Optional;

public class DefaultOutlinePageItemVisibleExpression {

   @Evaluate
   public boolean evaluate(@Optional final IOutlinePage page) {
      return page instanceof DefaultOutlinePage;
   }
}
