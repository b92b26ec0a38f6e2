/*
 * Closes all visible editors at once. It first offers to save the dirty ones, and hides all of
 * them only if that save step approves. The handler is enabled while at least one visible editor
 * exists.
 */
package com.raldaro.toad.ui.handlers.e4;

import com.raldaro.toad.ui.services.e4.EditorsService;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class CloseAllHandler {

   @Execute
   public void execute(final EditorsService editorsService, final EPartService partService, final DirtyEditorsSaver save) {
      // Collected into a list because the same editors are used twice, once for saving and once
      // for hiding, and a stream can be used only once.
      List<MPart> editors = getEditorsToClose(editorsService).collect(Collectors.toList());

      // All or nothing: if the save step returns false, no editor is hidden.
      if (save.saveDirtyEditors(editors)) {
         editors.stream().forEach(partService::hidePart);
      }
   }

   @CanExecute
   public boolean canExecute(final EditorsService editorsService) {
      if (getEditorsToClose(editorsService).count() > 0) {
         return true;
      }
      return false;
   }

   private Stream<MPart> getEditorsToClose(final EditorsService editorsService) {
      // Visible editors only, so hidden ones neither enable the command nor get closed.
      return editorsService.getAllEditors(true).filter(MUIElement::isVisible);
   }
}
