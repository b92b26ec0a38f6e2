package com.raldaro.toad.ui.handlers.e4;

import java.util.Collection;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.MDirtyable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.ISaveHandler;

/**
 * Created by injection on demand, so handlers can receive it as an execute parameter.
 */
@Creatable
public class DirtyEditorsSaver
{
    private final ISaveHandler saveHandler;

    @Inject
    public DirtyEditorsSaver(ISaveHandler saveHandler)
    {
        this.saveHandler = saveHandler;
    }

    /**
     * Save all dirty parts in the collection.
     *
     * @param editors Collection of editors to be stored.
     * @return the result of the save handler, or <code>true</code> if no editor is dirty.
     */
    public boolean saveDirtyEditors(Collection<MPart> editors)
    {
        Collection<MPart> dirtyEditors = editors.stream()
            .filter(MDirtyable::isDirty)
            .collect(Collectors.toList());
        // A single dirty editor goes through save(), and several go through saveParts(); both
        // prompt the user because confirm is true.
        if (dirtyEditors.size() == 1) {
            MPart editorPart = dirtyEditors.iterator().next();
            return saveHandler.save(editorPart, true);
        } else if (dirtyEditors.isEmpty()) {
            // No dirty editors means nothing needs saving, so the caller may proceed.
            return true;
        } else {
            return saveHandler.saveParts(dirtyEditors, true);
        }
    }
}
