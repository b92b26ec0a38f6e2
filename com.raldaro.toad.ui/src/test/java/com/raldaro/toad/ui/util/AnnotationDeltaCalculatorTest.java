/*
 * Two unrelated checks on helpers in this package. AnnotationDeltaCalculator must return every
 * freshly computed folding annotation when the old one is unknown to the annotation model.
 * TextUtil.getNewText must rebuild a combo's text after a deletion from the range carried by a
 * verify event, which needs a display because the event is built by hand around a real Combo.
 */
package com.raldaro.toad.ui.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.text.Position;
import org.eclipse.jface.text.source.Annotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotation;
import org.eclipse.jface.text.source.projection.ProjectionAnnotationModel;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;

class AnnotationDeltaCalculatorTest {

    @Test
    void anOldAnnotationNoLongerInTheModelLeavesTheNewOnesToAdd() {
        // The script was rebuilt: the old folding annotation went with the old text, so the model has no position for it.
        ProjectionAnnotation old = new ProjectionAnnotation();
        // One new annotation covering offset 0, length 10.
        HashMap<Annotation, Position> fresh = new HashMap<>();
        fresh.put(new ProjectionAnnotation(), new Position(0, 10));

        // The model is empty, so it has no position for either the old annotation or the new one.
        Map<Annotation, Position> toAdd = new AnnotationDeltaCalculator(new ProjectionAnnotationModel())
                .getAnnotationsToAdd(new ProjectionAnnotation[] { old }, fresh);

        // Map equality means the new annotation comes back with its position, with nothing dropped
        // or changed.
        assertEquals(fresh, toAdd);
    }

    /** Needs a display (runs under xvfb-run); skipped without one. */
    @Test
    void backspaceInAComboWithoutSelectionGivesTheTextWithoutTheCharacter() {
        assumeTrue(System.getenv("DISPLAY") != null, "no display");
        Shell shell = new Shell(Display.getDefault());
        try {
            Combo combo = new Combo(shell, SWT.DROP_DOWN);
            combo.setText("1234");
            // The caret sits at index 3, after "123", with no selection because start equals end.
            combo.setSelection(new Point(3, 3));
            // What the combo reports for backspace with the caret after "3".
            Event event = new Event();
            event.widget = combo;
            event.text = "";
            // The range 2..3 covers only the "3" at index 2, which backspace removes, and the
            // empty event text means nothing is inserted.
            event.start = 2;
            event.end = 3;

            // "1234" without index 2 is "12" + "4" = "124".
            assertEquals("124", TextUtil.getNewText(new VerifyEvent(event)));
        } finally {
            shell.dispose();
        }
    }
}
