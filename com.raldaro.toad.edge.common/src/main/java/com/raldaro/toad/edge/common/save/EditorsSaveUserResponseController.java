/*
 * Supplies the dirty parts as table rows and holds the bulk actions on their saved choices.
 * selectAll and deselectAll put a fresh SaveableUserResponse with both flags true or both false
 * into each part's context, and clear removes that entry again; the collection is kept by
 * reference, not copied.
 */
package com.raldaro.toad.edge.common.save;

import com.raldaro.toad.ui.util.SaveableUserResponse;

import java.util.Collection;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.jface.viewers.IStructuredContentProvider;

public class EditorsSaveUserResponseController implements IStructuredContentProvider {

    private final Collection<MPart> dirtyParts;

    public EditorsSaveUserResponseController(Collection<MPart> dirtyParts) {
        this.dirtyParts = dirtyParts;
    }

    @Override
    public Object[] getElements(Object inputElement) {
        // The input element is ignored; rows always come from the constructor's collection.
        return dirtyParts.toArray();
    }

    public void selectAll() {
        for (MPart mPart : dirtyParts) {
            IEclipseContext partContext = mPart.getContext();
            partContext.set(SaveableUserResponse.class, new SaveableUserResponse(true, true));
        }
    }

    public void deselectAll() {
        for (MPart mPart : dirtyParts) {
            IEclipseContext partContext = mPart.getContext();
            partContext.set(SaveableUserResponse.class, new SaveableUserResponse(false, false));
        }
    }

    public void clear() {
        for (MPart mPart : dirtyParts) {
            mPart.getContext().remove(SaveableUserResponse.class);
        }
    }
}
