/*
 * Produces the default label for a new worksheet, "SQL Editor N", using the lowest free number
 * among the open worksheet parts.
 */
package com.raldaro.toad.ui.sql.viewer.input;

import com.raldaro.toad.ui.services.e4.EditorsService;

import java.util.List;
import java.util.stream.Collectors;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.eclipse.e4.core.di.annotations.Creatable;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;

@Creatable
@Singleton
public class WorksheetNameService {

    @Inject
    private EditorsService editorsService;

    public String getName() {
        // The parts are read at call time, so two calls made before a new part opens return the
        // same name.
        List<MPart> worksheetParts = editorsService.getAllWorksheetParts().collect(Collectors.toList());
        WorksheetCompositePartLabelProcessor worksheetCompositePartLabelProcessor = new WorksheetCompositePartLabelProcessor(worksheetParts);

        return String.format("SQL Editor %d", worksheetCompositePartLabelProcessor.getAvailableWorksheetNumber());
    }
}
