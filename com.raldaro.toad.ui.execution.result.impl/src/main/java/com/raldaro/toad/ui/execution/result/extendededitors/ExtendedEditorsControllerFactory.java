/*
 * Creates a controller for the nearest sash tile above a part, or the empty controller when none
 * exists; @Creatable with @Singleton lets the injector build it on demand and reuse one instance.
 */
package com.raldaro.toad.ui.execution.result.extendededitors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.MGenericTile;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EPartService;

@Creatable
@Singleton
public class ExtendedEditorsControllerFactory {
    
    @Inject
    private EPartService partService;
    
    public IExtendedEditorsController create(MPart sashPart) {
        
        MUIElement element = sashPart;
        
        // Climbs until the parent is a tile or the top is reached. Example: for a part in a stack
        // inside a sash, it stops at the stack, whose parent is the sash.
        while (!(element.getParent() instanceof MGenericTile) && element.getParent() != null) {
            element = element.getParent();
        }
        
        if (element.getParent() != null) {
            return new ExtendedEditorsController((MGenericTile<?>) element.getParent(), partService);
        }
        
        return IExtendedEditorsController.EMPTY;
    }

}
