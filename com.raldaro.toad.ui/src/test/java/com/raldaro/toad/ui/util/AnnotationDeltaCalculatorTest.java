package com.raldaro.toad.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.junit.jupiter.api.Test;

class AnnotationDeltaCalculatorTest {

    @Test
    void anOldAnnotationNoLongerInTheModelLeavesTheNewOnesToAdd() {
        // The script was rebuilt: the old folding annotation went with the old text, so the model has no position for it.
        ProjectionAnnotation old = new ProjectionAnnotation();
        HashMap<Annotation, Position> fresh = new HashMap<>();
        fresh.put(new ProjectionAnnotation(), new Position(0, 10));

        // The model is new and empty, so it has no position for the old annotation.
        Map<Annotation, Position> toAdd = new AnnotationDeltaCalculator(new ProjectionAnnotationModel())
                .getAnnotationsToAdd(new ProjectionAnnotation[] { old }, fresh);

        // All fresh annotations come back, each with its position, even though the old one could
        // not be found.
        assertEquals(fresh, toAdd);
    }
}
