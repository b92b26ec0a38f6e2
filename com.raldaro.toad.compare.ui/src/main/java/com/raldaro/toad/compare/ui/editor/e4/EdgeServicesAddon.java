/*
 * Addon that, on initialization, stores the injected CompareEditorsFactory singleton in the given
 * Eclipse context under its own class.
 */
package com.raldaro.toad.compare.ui.editor.e4;

import javax.annotation.PostConstruct;

import org.eclipse.e4.core.contexts.IEclipseContext;

public class EdgeServicesAddon {

    @PostConstruct
    void init(IEclipseContext context, CompareEditorsFactory editorsService) {
        context.set(CompareEditorsFactory.class, editorsService);
    }
}
