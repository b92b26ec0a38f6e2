/*
 * Toggles the state of the outline sort command while a DefaultOutlinePage is current. The page
 * only decides whether the handler is enabled and runs.
 */
package com.raldaro.toad.ui.view.outline.def.handlers;

import com.raldaro.toad.ui.api.outline.IOutlinePage;
import com.raldaro.toad.ui.pages.DefaultOutlinePage;
import com.raldaro.toad.ui.util.e4.E4HandlerUtil;
import com.raldaro.toad.util.functions.InstanceOfConditionResolver;

import javax.inject.Inject;

import org.eclipse.e4.core.commands.ECommandService;
import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.core.di.annotations.Optional;

public class SortHandler {

   @Inject
   private ECommandService commandService;

   @Execute
   public void execute(@Optional final IOutlinePage page) {
      InstanceOfConditionResolver.of(page, DefaultOutlinePage.class).isInstanceOf(this::execute);
   }

   private final void execute(final DefaultOutlinePage page) {
      // Only the toggle state of the command with this id changes; the page argument serves just
      // as a type check.
      E4HandlerUtil.switchToggleState(commandService, "toad.edge.outline.sort");
   }

   @CanExecute
   public boolean canExecute(@Optional final IOutlinePage page) {
      return page instanceof DefaultOutlinePage;
   }

}
