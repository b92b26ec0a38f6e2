/*
 * Closes every visible editor except the active one, after the dirty ones have had a chance to be
 * saved. canExecute and the private execute both use getEditorsToClose, so the check and the close
 * see the same set of visible editors. The public execute does nothing when no editor is active.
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

public class CloseOthersHandler
{
    @Execute
    public void execute(EditorsService editorsService, EPartService partService, DirtyEditorsSaver save)
    {
        editorsService.getActiveEditor().ifPresent(activeEditor -> execute(editorsService, save, activeEditor, partService));
    }

    private void execute(EditorsService editorsService, DirtyEditorsSaver save, MPart activeEditor, EPartService partService)
    {
        // The stream is collected into a list because it is used twice: once by the saver and once
        // to hide parts. The list still contains the active editor.
        List<MPart> editors = getEditorsToClose(editorsService).collect(Collectors.toList());
        // If the saver returns false, for example because the save was cancelled, every editor
        // stays open.
        if (save.saveDirtyEditors(editors)) {
            editors.stream()
                .filter(e -> e != activeEditor)
                .forEach(partService::hidePart);
        }
    }

    @CanExecute
    public boolean canExecute(EditorsService editorsService)
    {
        // The count includes the active editor. With A (active) and B visible, the count is 2 and
        // the command is enabled; with only A visible, it is 1 and the command is disabled.
        if (getEditorsToClose(editorsService).count() > 1
            && editorsService.getActiveEditor().isPresent()) {
            return true;
        }
        return false;
    }

    private Stream<MPart> getEditorsToClose(EditorsService editorsService)
    {
        return editorsService.getAllEditors(true)
            .filter(MUIElement::isVisible);
    }
}
