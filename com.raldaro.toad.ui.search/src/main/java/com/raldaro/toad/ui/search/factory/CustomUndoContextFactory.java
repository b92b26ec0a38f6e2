/*
 * Adapter factory that adapts a workspace to an IUndoContext. It builds one ObjectUndoContext
 * lazily on the first workspace request and returns that same instance on every later request, so
 * those callers share one undo context. Any other adapter type or adaptable object yields null.
 */
package com.raldaro.toad.ui.search.factory;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.commands.operations.ObjectUndoContext;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.runtime.IAdapterFactory;

public class CustomUndoContextFactory implements IAdapterFactory {

    /**
     * Created on first use and then reused for the life of this factory instance.
     */
    private ObjectUndoContext undoContext;

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapter(java.lang.Object, java.lang.Class)
     */
    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        // The adapter type is compared by identity, so only a request for exactly IUndoContext is
        // answered.
        if (adapterType == IUndoContext.class)
            return adapterType.cast(getUndoContext(adaptableObject));

        return null;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.core.runtime.IAdapterFactory#getAdapterList()
     */
    @Override
    public Class<?>[] getAdapterList() {
        return new Class[] { IUndoContext.class };
    }

    private IUndoContext getUndoContext(Object object) {
        // The first workspace seen becomes the context's wrapped object, and any later workspace
        // gets that same context back.
        if (object instanceof IWorkspace) {
            if (undoContext == null)
                undoContext = new ObjectUndoContext(object, "Workspace Context");
            return undoContext;
        }
        return null;
    }
}
