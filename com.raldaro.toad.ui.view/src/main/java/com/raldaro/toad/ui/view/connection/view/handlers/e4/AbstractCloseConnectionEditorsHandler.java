/*
 * Base for the connection view's close handlers, holding the e4-injected context, part service,
 * part-input persistor and editors service they share. Subclasses collect the editors to close,
 * pass them to saveDirtyEditors, and hide them only when it returns true.
 */
package com.raldaro.toad.ui.view.connection.view.handlers.e4;

import com.raldaro.toad.ui.handlers.e4.DirtyEditorsSaver;
import com.raldaro.toad.ui.services.e4.EditorsService;
import com.raldaro.toad.ui.util.io.PartInputPersistor;

import java.util.Collection;

import javax.inject.Inject;

import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.e4.ui.workbench.modeling.ISaveHandler;

public class AbstractCloseConnectionEditorsHandler {
    @Inject
    protected IEclipseContext eclipseContext;
    @Inject
    protected EPartService partService;
    @Inject
    protected PartInputPersistor partInputPersistor;
    @Inject
    protected EditorsService editorsService;

    protected boolean saveDirtyEditors(Collection<MPart> mParts) {
        // The save handler is looked up in the context on each call, so whichever one is
        // registered at that moment is used.
        ISaveHandler saveHandler = eclipseContext.get(ISaveHandler.class);
        DirtyEditorsSaver dirtyEditorsSaver = new DirtyEditorsSaver(saveHandler);
        return dirtyEditorsSaver.saveDirtyEditors(mParts);
    }
}
