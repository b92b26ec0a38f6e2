/*
 * Expands a DefaultOutlinePage's tree viewer through the inherited expand routine. canExecute
 * disables the command for other pages or a missing one.
 */
package com.raldaro.toad.ui.view.outline.def.handlers;

import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.handlers.e4.AbstractExpandAllHandler;
import com.raldaro.toad.ui.pages.DefaultOutlinePage;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

public class ExpandAllHandler extends AbstractExpandAllHandler {

   @Execute
   public void execute(@Optional final IOutlinePage page) {
      // Dispatches to the private overload only for a DefaultOutlinePage, so a null or other page
      // does nothing.
      InstanceOfConditionResolver.of(page, DefaultOutlinePage.class).isInstanceOf(this::execute);
   }

   private final void execute(final DefaultOutlinePage page) {
      expand(page.getTreeViewer());
   }

   @CanExecute
   public boolean canExecute(@Optional final IOutlinePage page) {
      return page instanceof DefaultOutlinePage;
   }
}
