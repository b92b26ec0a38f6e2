/*
 * Closes the active editor after offering to save it if it is dirty. The handler is enabled only
 * while an active editor exists.
 */
package com.raldaro.toad.ui.handlers.e4;

import com.raldaro.toad.ui.services.e4.EditorsService;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.e4.core.di.annotations.CanExecute;
import org.eclipse.e4.core.di.annotations.Execute;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

public class CloseHandler {
   @Execute
   public void execute(final EditorsService editorsService, final EPartService partService, final DirtyEditorsSaver save) {
      // With no active editor nothing happens; if the save step returns false, the editor stays
      // open.
      editorsService.getActiveEditor().ifPresent((activeEditor) -> {
         if (save.saveDirtyEditors(Stream.of(activeEditor).collect(Collectors.toList()))) {
            partService.hidePart(activeEditor);
         }
      });
   }

   @CanExecute
   public boolean canExecute(final EditorsService editorsService) {
      return editorsService.getActiveEditor().isPresent();
   }
}
