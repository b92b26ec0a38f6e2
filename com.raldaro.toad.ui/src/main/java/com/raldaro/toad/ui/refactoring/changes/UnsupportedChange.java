/*
 * Stands in the change tree for an object the refactoring cannot handle: it wraps an empty
 * document, always reports itself disabled, and its perform does nothing and returns no undo
 * change.
 */
package com.raldaro.toad.ui.refactoring.changes;

import com.raldaro.toad.ui.refactoring.helpers.RefactoringObject;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.Document;
import org.eclipse.ltk.core.refactoring.Change;

public class UnsupportedChange extends DefaultTextChange {

    public UnsupportedChange(RefactoringObject rObject) {
        // A fresh empty Document gives the base class something to hold without touching any real
        // text.
        super(new Document(), rObject);
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public Change perform(IProgressMonitor pm) throws CoreException {
        return null;
    }

    @Override
    public String getAdditionalInfo() {
        return "Unsupported Object";
    }

}
