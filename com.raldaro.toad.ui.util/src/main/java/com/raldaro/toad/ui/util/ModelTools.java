/*
 * Looks up elements of the injected e4 application model: the main window by a fixed id, cached
 * after the first hit, and the first element matching an id and type.
 */
package com.raldaro.toad.ui.util;

import java.util.List;
import java.util.Optional;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.workbench.modeling.EModelService;

@Creatable
@Singleton
public class ModelTools {
    @Inject
    EModelService modelService;

    @Inject
    MApplication application;

    private MTrimmedWindow mainWindow;

    public MTrimmedWindow getMainWindow() {
        // A null result is not cached, so the search repeats on each call until the window exists.
        if (mainWindow == null) {
            mainWindow = (MTrimmedWindow) modelService.find("toad.edge.trimmedwindow.main", application);
        }

        return mainWindow;
    }

    public <T> Optional<T> findElement(final String id, final Class<T> clazz) {
        final List<T> out =
                modelService.findElements(application, id, clazz, null);
        // No match gives Optional.empty().
        return out.stream().findFirst();
    }

}
